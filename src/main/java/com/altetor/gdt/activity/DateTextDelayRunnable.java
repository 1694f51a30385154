/*
 * Waits half a second, then posts ShowDateTextRunnable to the activity's UI thread; if the wait is
 * interrupted, nothing is posted.
 */
package com.altetor.gdt.activity;

class DateTextDelayRunnable implements Runnable {
    final MainActivity activity;

    DateTextDelayRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            return;
        }
        this.activity.runOnUiThread(new ShowDateTextRunnable(this));
    }
}
