/*
 * Runs on the UI thread once startup loading is done: hides the spinner, finishes StartupActivity
 * and opens MainActivity with no transition animation.
 */
package com.altetor.gdt.activity;

import android.content.Intent;

class StartMainRunnable implements Runnable {
    final LoadingCheckerRunnable loadingChecker;
    StartMainRunnable(LoadingCheckerRunnable loadingChecker) {
        this.loadingChecker = loadingChecker;
    }

    @Override
    public void run() {
        this.loadingChecker.activity.hideSpinner();
        Intent intent = new Intent(this.loadingChecker.activity,MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.loadingChecker.activity.finish();
        this.loadingChecker.activity.startActivity(intent);
    }

}
