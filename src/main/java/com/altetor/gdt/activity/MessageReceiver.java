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
        String newMessage = intent.getExtras().getString("message");
        // Duration 1 is Toast.LENGTH_LONG; the text comes from the broadcast's "message" extra.
        Toast.makeText(activity, newMessage, 1).show();
    }

}
