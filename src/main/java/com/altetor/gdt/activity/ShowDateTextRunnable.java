/*
 * Makes MainActivity's date box visible again after setDateText hid it, reaching the view through
 * the activity held by the given DateTextDelayRunnable.
 */
package com.altetor.gdt.activity;

import android.view.View;

class ShowDateTextRunnable implements Runnable {

	final DateTextDelayRunnable delayRunnable;

	ShowDateTextRunnable(DateTextDelayRunnable delayRunnable) {
		this.delayRunnable = delayRunnable;
	}

	@Override
	public void run() {
		// Show the date box
		delayRunnable.activity.dateView.setVisibility(View.VISIBLE);
	}
}
