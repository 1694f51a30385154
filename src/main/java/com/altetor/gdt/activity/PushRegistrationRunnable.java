/*
 * Blocks until the activity's pending task completes, if there is one, and logs any exception it
 * raised, then clears the activity's firstRun flag.
 */
package com.altetor.gdt.activity;

import com.altetor.a.Logger;

class PushRegistrationRunnable implements Runnable {
    final VoucherDialogClickListener listener;

    PushRegistrationRunnable(VoucherDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Waits for the server registration that the click started, if any.
        if (listener.activity.task != null) {
            try {
                listener.activity.task.get();
            } catch (Exception e) {
                Logger.logException(MainActivity.logTag, "Push registration failed", e);
            }
        }
        // The flag is cleared whether the task succeeded, failed or was never set, so a failed
        // registration still ends the first run.
        listener.activity.firstRun = false;
    }
}
