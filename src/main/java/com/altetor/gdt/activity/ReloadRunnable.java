/*
 * Calls MainActivity's showPushDialog when run; whoever posts it chooses the thread it runs on.
 */
package com.altetor.gdt.activity;

class ReloadRunnable implements Runnable {
    final MainActivity activity;

    ReloadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showPushDialog();}
}
