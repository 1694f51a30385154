/*
 * Handles the decline button of MainActivity's first-run push dialog by switching push off and
 * clearing the activity's first-run flag.
 */
package com.altetor.gdt.activity;

import android.content.DialogInterface;

import com.altetor.gdt.gcm.PushNotifications;

class FirstRunNegativeClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	FirstRunNegativeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushNotifications.setPushEnabled(false);
		activity.firstRun = false;
	}
}
