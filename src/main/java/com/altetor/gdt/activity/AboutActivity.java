/*
 * Hosts the about screen in the shared fragment container: on a fresh start it puts the about
 * fragment in place with no back stack entry, and it reports start and stop to the analytics
 * tracker.
 */
package com.altetor.gdt.activity;

import android.os.Bundle;

import com.altetor.gdt.fragments.AboutFragment;
import com.altetor.a.Logger;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.voucheroftheday.android.R;

/**
 * Shows information about the app
 */
public class AboutActivity extends BaseFragmentActivity {
	/**
	 * Logger tag
	 */
	private static final String logTag = AboutActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment_container);

		// After a restore the fragment manager brings back its earlier fragment, so adding one
		// again would stack a second copy.
		if (savedInstanceState == null) {
			Logger.logDebug(logTag, "State is null");
			showInitialFragment();
		}
	}

	@Override
	protected void showInitialFragment() {
		AboutFragment firstScreen = AboutFragment.newInstance();
		replaceFragment(firstScreen, false);
	}
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
}
