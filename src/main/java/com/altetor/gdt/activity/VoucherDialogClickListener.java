/*
 * On a click of any dialog button, turns push on, starts registration and keeps the returned task
 * on MainActivity, then starts a thread running PushRegistrationRunnable.
 */
package com.altetor.gdt.activity;

import android.content.DialogInterface;

import com.altetor.gdt.gcm.PushNotifications;

class VoucherDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    VoucherDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushNotifications.setPushEnabled(true);

        activity.task = PushNotifications.registerIfNeeded(activity.getApplicationContext());

        new Thread(new PushRegistrationRunnable(this)).start();
    }


}
