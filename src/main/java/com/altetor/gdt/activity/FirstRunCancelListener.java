/*
 * Treats dismissing MainActivity's first-run push dialog like declining it: push is switched off
 * and the activity's first-run flag is cleared.
 */
package com.altetor.gdt.activity;

import android.content.DialogInterface;

import com.altetor.gdt.gcm.PushNotifications;

class FirstRunCancelListener implements DialogInterface.OnCancelListener {

	final MainActivity activity;

	FirstRunCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		PushNotifications.setPushEnabled(false);
		activity.firstRun = false;
	}
}
