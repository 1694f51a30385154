/*
 * Waits on its own thread until StartupActivity sets loading, then posts StartMainRunnable to the
 * UI thread unless the activity is paused.
 */
package com.altetor.gdt.activity;

import com.altetor.a.Logger;

class LoadingCheckerRunnable implements Runnable {
    final StartupActivity activity;

    LoadingCheckerRunnable(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
            while (!this.activity.loading) {
                Thread.sleep(150L);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, but the paused check below still runs and can open
            // the main screen.
            Logger.logDebug(StartupActivity.logTag, "LoadingChecker Thread interrupted.");
        }
        if (!this.activity.paused) {
            this.activity.runOnUiThread(new StartMainRunnable(this));
        }
    }

}
