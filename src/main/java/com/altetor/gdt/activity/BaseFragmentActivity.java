package com.altetor.gdt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import uk.co.voucheroftheday.android.R;

/**
 * Common base for activities hosting a fragment container
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Current activity instance
	 */
	private static BaseFragmentActivity currentActivity;

	/**
	 * Logger tag
	 */
	private static final String logTag = BaseFragmentActivity.class.getSimpleName();

	/**
	 * Support fragment manager
	 */
	protected FragmentManager fragmentManager;

	/**
	 * Subclasses must call super.onCreate before replaceFragment, because fragmentManager is
	 * assigned only here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static field is overwritten on every resume, so it always holds the most recently
		// resumed subclass.
		currentActivity = this;
	}

	/**
	 * Load the input fragment in the content view
	 *
	 * @param fragment Fragment to be inserted
	 * @param addToBackStack Should add to backstack
	 */
    protected void replaceFragment(Fragment fragment, boolean addToBackStack) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container. Each subclass shows one fragment
        // at a time.
        transaction.replace(R.id.fragmentsContainer, fragment, null);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit() throws if called after the state is saved. Subclasses call this from onCreate,
        // before that point.
        transaction.commit();
    }

	/**
	 * Shows the initial fragment
	 */
	protected abstract void showInitialFragment();


}
