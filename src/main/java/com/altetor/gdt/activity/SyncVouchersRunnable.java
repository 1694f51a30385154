/*
 * When run, registers MainActivity for push notifications, but only if push is enabled; it does
 * nothing else.
 */
package com.altetor.gdt.activity;

import com.altetor.gdt.gcm.PushNotifications;

class SyncVouchersRunnable implements Runnable {
    final MainActivity activity;

    SyncVouchersRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PushNotifications.isPushEnabled()) {
            PushNotifications.registerIfNeeded(activity);
        }

    }

}
