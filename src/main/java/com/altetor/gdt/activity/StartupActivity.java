package com.altetor.gdt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altetor.a.Logger;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import uk.co.voucheroftheday.android.R;

/**
 * Startup screen shown while the app is loading
 */
public class StartupActivity extends Activity {

	/**
	 * Log tag
	 */
	final static String logTag = StartupActivity.class.getSimpleName();

	/**
	 * Whether we are currently paused...
	 */
	boolean paused = false;

	/**
	 * Whether the loading check has been started
	 */
	boolean loading = false;

	private int retryCount = 0;

	/**
	 * Image loader
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Crash reporting is set up straight after super.onCreate, so failures later in startup
		// are reported.
		super.onCreate(savedInstanceState);

		// Initialize Crash reporter
		Fabric.with(this, new Crashlytics());

		Logger.logDebug(logTag, "onCreate action=" + getIntent().getAction());

		setContentView(R.layout.act_startup);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		// Loading restarts on every resume, including after each pause, and paused is cleared just
		// before.
		startLoading();
	}

	private void startLoading() {
		// The spinner shows while the checker thread waits.
		ProgressBar spinner = (ProgressBar) findViewById(R.id.startupProgressSpinner);
		if (spinner != null) spinner.setVisibility(ProgressBar.VISIBLE);

		// Start the loading check in a background thread
		loading = true;
		// A new thread is started on each resume. The loading flag is set before it starts.
		new Thread(new LoadingCheckerRunnable(this)).start();

	}

	/**
	 * Hide the startup spinner
	 */
	final void hideSpinner() {
		ProgressBar spinner = (ProgressBar) findViewById(R.id.startupProgressSpinner);
		// findViewById returns null when the layout lacks this id, so the spinner is optional.
		if (spinner != null) {
			spinner.setVisibility(ProgressBar.INVISIBLE);
		}
	}

}
