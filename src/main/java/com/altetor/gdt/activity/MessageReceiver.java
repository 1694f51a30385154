/*
 * Shows the text of each received broadcast as a long toast over MainActivity.
 */
package com.altetor.gdt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class MessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Toast uses the held activity, not the context passed to onReceive.
        String newMessage = intent.getExtras().getString("message");
        // The text comes from the broadcast's "message" extra.
        Toast.makeText(activity, newMessage, Toast.LENGTH_LONG).show();
    }

}
