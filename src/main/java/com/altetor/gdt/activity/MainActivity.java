package com.altetor.gdt.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetor.gdt.a.VoucherApi;
import com.altetor.gdt.fragments.ProgressDialogFragment;
import com.altetor.gdt.main.FontManager;
import com.altetor.gdt.main.GDTApp;
import com.altetor.gdt.model.Voucher;
import com.altetor.gdt.gcm.PushNotifications;
import com.altetor.gdt.view.ColorTransitionDrawable;
import com.altetor.gdt.view.CustomVerticalScrollView;
import com.altetor.gdt.view.ScrollViewListener;
import com.altetor.gdt.view.ViewPagerCustomDuration;
import com.altetor.a.CommonUtils;
import com.altetor.a.DeviceInfo;
import com.altetor.a.Logger;
import com.altetor.a.ViewUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uk.co.voucheroftheday.android.R;

/**
 * Main screen of the application.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements ScrollViewListener {
	/**
	 * Log tag
	 */
	static final String logTag = MainActivity.class.getSimpleName();

	/**
	 * Horizontal swipe pager adapter
	 */
	VoucherPagerAdapter pagerAdapter;

	/**
	 * Horizontal swipe pager view
	 */
	ViewPagerCustomDuration pager;

	/**
	 * Displays the voucher code
	 */
	private Button redeemButton;

	/**
	 * List of all currently loaded vouchers
	 */
	List<Voucher> vouchers;

	/**
	 * Currently displayed voucher
	 */
	Voucher currentVoucher;

	/**
	 * Context dependent message below the voucher
	 */
	TextView dateView;

	/**
	 * Background task, cancelled when the activity is destroyed
	 */
	AsyncTask task;

	/**
	 * Right navigation button
	 */
	private ImageButton navRightButton;

	/**
	 * Left navigation button
	 */
	private ImageButton navLeftButton;

	/**
	 * Format pattern to show to the user
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * Defines how many days we've went back in the past to load last vouchers
	 */
	int daysBack;

	/**
	 * Changes color of the background in the PagerView
	 */
	private ColorTransitionDrawable backgroundDrawable;

	/**
	 * Progress dialog
	 */
	private ProgressDialogFragment progressDialog;

	/**
	 * Scroll view containing the pager
	 */
	private CustomVerticalScrollView scrollView;

	/**
	 * Height of the scroll view
	 */
	private int scrollViewHeight;

	/**
	 * Indicates if we can load more vouchers
	 */
	private boolean canLoadMore = true;

	/**
	 * Time of the last voucher update
	 */
	long lastUpdateMillis = 0;

	/**
	 * Indicates first run of this app
	 */
	boolean firstRun = false;

	/**
	 * Indicates if the bottom bar is already shown
	 */
	private boolean bottomBarShown = false;

	/**
	 * Indicates if animation should be used to show the bottom buttons
	 */
	private boolean scrollAnimationEnabled = true;

	/**
	 * Text above the button, indicating voucher is inactive (comes soon, or date expired)
	 */
	private TextView inactiveHeader;

	/**
	 * Indicates if the voucher is too tall
	 */
	private boolean viewTooTall = false;

	/**
	 * Layout shown for inactive vouchers
	 */
	private RelativeLayout inactiveLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		pagerAdapter = new VoucherPagerAdapter(this, getSupportFragmentManager());

		inactiveHeader = (TextView) findViewById(R.id.textViewInactiveHeader);
		inactiveLayout = (RelativeLayout) findViewById(R.id.inactiveViewLayout);
		inactiveLayout.setVisibility(View.GONE);
		redeemButton = (Button) findViewById(R.id.buttonRedeem);

		pager = (ViewPagerCustomDuration) findViewById(R.id.pager);
		pager.setScrollDurationFactor(1.0);
		pager.setAdapter(pagerAdapter);
		// Keeps two pages alive on each side of the current one, so nearby vouchers don't have to
		// be rebuilt while swiping.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));

		// Initially load init vouchers from server
		loadVouchers();

		initViews();

		initAppServices();

		// Passing zero for both animations shows this screen without any enter or exit transition.
		overridePendingTransition(0,0);
	}

	/**
	 * The bottom bar follows the scroll position only on API 11+, where animators and setY exist.
	 * Once viewTooTall is set, the bar is no longer moved here.
	 */
	@Override
	public void onScrollChanged(CustomVerticalScrollView scrollView, int left, int top, int oldleft, int oldtop) {
		// Show or hide the bottom bar depending on the scroll position
		if (!viewTooTall && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The threshold is a third of the screen height. For example, a 1920 px display gives
			// 640 px of scroll before the bar appears.
			final int scrollThreshold = metrics.heightPixels / 3;

			if (scrollAnimationEnabled) {
				// The bottomBarShown checks make each animation start only once per crossing, not
				// on every scroll event.
				if (top >= scrollThreshold && !bottomBarShown) {
					showBottomBar();
				} else if (top < scrollThreshold && bottomBarShown) {
					hideBottomBar();
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final int scrollThreshold = metrics.heightPixels / 3;

			if (scrollAnimationEnabled) {
				int voucherViewHeight = (int) getResources().getDimension(R.dimen.voucher_view_height);

				Logger.logDebug(logTag, "voucherViewHeight: " + voucherViewHeight + ", verticalScrollViewHeight: "
						+ scrollView.getHeight());

				// If the voucher is only slightly taller than the scroll view, the user can never
				// scroll past the threshold. The bar is then shown for good. For example, 1200 -
				// 1000 = 200 < 640.
				if (!bottomBarShown && voucherViewHeight - scrollView.getHeight() < scrollThreshold) {
					viewTooTall = true;
					showBottomBar();
				}
			}
		}
	}

	private void showBottomBar() {
		bottomBarShown = true;
		final RelativeLayout bottomBar = (RelativeLayout) findViewById(R.id.bottomSettingsBar);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int[] xy = new int[2];
		bottomBar.getLocationOnScreen(xy);

		// Moves the bar so its bottom edge meets the screen bottom, with the status bar height
		// taken off. For example, 1920 - 150 - 75 = 1695.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(bottomBar, "y", metrics.heightPixels - bottomBar.getHeight() -  getStatusBarHeight());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorY);
		animatorSet.start();
	}

	private void hideBottomBar() {
		bottomBarShown = false;
		final RelativeLayout bottomBar = (RelativeLayout) findViewById(R.id.bottomSettingsBar);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int[] xy = new int[2];
		bottomBar.getLocationOnScreen(xy);

		// Moves the bar one bar-height below the screen bottom, fully out of view.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(bottomBar, "y", metrics.heightPixels + bottomBar.getHeight());

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorY);
		animatorSet.start();
	}

	public int getStatusBarHeight() {
		int result = 0;
		// The platform dimension may not exist. In that case the id is 0 and the height stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshVouchersIfStale();
	}

	/**
	 * Refreshes the vouchers from the server if they haven't been updated in a while.
	 */
	private void refreshVouchersIfStale() {
		// onResume also runs right after onCreate. vouchers stays null until the first batch
		// arrives, and the initial load covers that case.
		if (vouchers == null) {
			Logger.logDebug(
					logTag, "updateAfterAppDidBecomeActive() returning because vouchers are not initialized yet");
			return;
		}

		// Uses the same yyyy-MM-dd format as saveLastUpdateDate, so a plain string compare detects
		// a new calendar day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String lastUpdate = GDTApp.getInstance().loadString("PREFS_DATE_LAST_UPDATE", "");

		Logger.logDebug(logTag, "today: " + today + ", lastUpdate: " + lastUpdate);

		// On new day, we should load vouchers from server
		if (!today.equals(lastUpdate)) {
			// Clearing the list makes fetchVouchers anchor on today again rather than on the
			// oldest loaded voucher.
			daysBack = 0;
			vouchers.clear();
			showProgress();
			fetchVouchers(daysBack, 50);
			return;
		}

		// If last update is more than 20 minutes ago, update last-minute
		if (lastUpdateMillis + 20 * 60 * 1000 < System.currentTimeMillis()) {
			fetchLatestVouchers();
		}
	}

	/**
	 * Shows the progress and registers the device at the server
	 */
	private void loadVouchers() {
		showProgress();
		Logger.logDebug("loadVouchersFromServer: StartTime", new Date() + " Configuration.VOUCHERS_DAYS_BACK: 50");
		new VoucherApi().registerDevice(DeviceInfo.getDeviceId(this), new RegistrationCallback(this));
	}

	/**
	 * Fetches vouchers from the server, going back from the oldest loaded voucher
	 */
	void fetchVouchers(int numberDaysBackDelta, int numberDaysBack) {
		Logger.logDebug("loadVouchersFromServer: StartTime", new Date() + " numberDaysBack: " + numberDaysBack);
		// addVouchers inserts at index 0, so element 0 is the oldest loaded voucher. The anchor is
		// the day before it. With an empty list, the anchor is today truncated to the day.
		Date anchorDate;
		if (vouchers != null && vouchers.size() > 0) {
			Date oldestVoucherDate = vouchers.get(0).dealDate;
			Calendar cal = Calendar.getInstance();
			cal.setTime(oldestVoucherDate);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			anchorDate = CommonUtils.truncateToDay(cal.getTime());
		} else {
			anchorDate = CommonUtils.truncateToDay(new Date());
		}

		int realDaysBackDelta;
		// A positive delta is sent one higher, for example 50 becomes 51. Zero and negative values
		// pass through unchanged.
		if (numberDaysBackDelta > 0) {
			realDaysBackDelta = numberDaysBackDelta + 1;
		} else {
			realDaysBackDelta = numberDaysBackDelta;
		}

		new VoucherApi().fetchVouchers(
				anchorDate, numberDaysBack, new VoucherListCallback(this, realDaysBackDelta, numberDaysBack));

	}

	/**
	 * Adds given vouchers to list of vouchers and saves the "update" time.
	 *
	 * @param vs Vouchers to be added
	 */
	void addVouchers(int daysBackDelta, List vs) {
		// Each new voucher is inserted at the front. The list order is therefore the reverse of
		// vs, and earlier items shift right.
		if (vouchers == null) {
			vouchers = new ArrayList(vs.size());
		}

		for (Object vObj : vs) {
			Voucher v = (Voucher) vObj;

			// A code saved for today's voucher marks it active again without asking the server.
			if (v.isToday) {
				// If the voucher code was saved before, restore it
				String code = GDTApp.getInstance().loadString(
						"PREFS_VOUCHER_CODE_" + v.voucherId, null);
				if (code != null) {
					v.active = true;
					v.code = code;
				}
			}

			vouchers.add(0, v);
		}

		// Update voucher index
		for (int i = 0; i < vouchers.size(); i++) {
			vouchers.get(i).index = i;

			if (Logger.isLoggingEnabled()) {
				Logger.logDebug(MainActivity.logTag, "voucher: " + vouchers.get(i));
			}
		}

		// Set timestamp
		if (daysBackDelta <= 0) {
			// Only loads for today (delta <= 0) refresh the staleness timestamp. Loading older
			// days must not postpone the 20-minute refresh.
			lastUpdateMillis = System.currentTimeMillis();
		}

		if (vs.size() > 0) {
			// Inserting at the front shifts the shown voucher right by vs.size(). For example,
			// item 2 plus 5 new gives 7, capped at size - 1.
			int newIndex = pager.getCurrentItem() + vs.size();
			if (newIndex >= vouchers.size()) {
				newIndex = vouchers.size() - 1;
			}

			Logger.logDebug(logTag, "Setting new view pager index: " + newIndex);

			// The adapter must know the new count before setCurrentItem, or the target index may
			// be out of range.
			pagerAdapter.notifyDataSetChanged();
			pager.setCurrentItem(newIndex, false);

			// Save last update date only if added vouchers for today, and not for a back in time..
			if (daysBackDelta <= 0) {
				saveLastUpdateDate();
			}
		} else {
			// An empty batch stops all further backward loading.
			canLoadMore = false;
			// The alert appears only when nothing was found for the current date, not when an
			// older range is empty.
			if (daysBack <= 0) {
				//no vouchers are found and it is current date
				new AlertDialog.Builder(this)
						.setTitle(getString(R.string.hint))
						.setMessage(getString(R.string.alert_message_no_valid_vouchers))
						.setPositiveButton(getString(R.string.btn_ok), null).create().show();
			}
		}
	}

	/**
	 * Fetches the latest vouchers
	 */
	private void fetchLatestVouchers() {
		new VoucherApi().fetchVouchers(null, 0, new TodayVouchersCallback(this));
	}

	private void initViews() {
		// Apply fonts
		FontManager.applyItalic(getWindow().getDecorView().getRootView(), R.id.textViewInactiveHeader,
				R.id.buttonRedeem);
		FontManager.applyRegular(getWindow().getDecorView().getRootView(), R.id.textViewDate);

		redeemButton.setOnClickListener(new RefreshClickListener(this));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		final RelativeLayout bottomSettingsBar = (RelativeLayout) findViewById(R.id.bottomSettingsBar);
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
			// Before the first layout pass the measured height is 0. This puts the bar's top at
			// the screen's bottom edge, out of view.
			bottomSettingsBar.setY(metrics.heightPixels + bottomSettingsBar.getMeasuredHeight());
		}

		scrollView = (CustomVerticalScrollView) findViewById(R.id.scrollView1);
		scrollViewHeight = scrollView.getHeight();
		scrollView.setScrollViewListener(this);
		dateView = (TextView) findViewById(R.id.textViewDate);
		RotateAnimation anim = (RotateAnimation) AnimationUtils
				.loadAnimation(this, R.anim.rotate_minus_45_degrees);
		dateView.setAnimation(anim);

		dateView.setText(getString(R.string.date_label_loading));
		navLeftButton = (ImageButton) findViewById(R.id.buttonNavLeft);
		navRightButton = (ImageButton) findViewById(R.id.buttonNavRight);
		navLeftButton.setVisibility(View.GONE);
		navRightButton.setVisibility(View.GONE);

		navLeftButton.setOnClickListener(new PreviousPageClickListener(this));
		navRightButton.setOnClickListener(new NextPageClickListener(this));

		ImageButton buttonFooterSettings = (ImageButton) findViewById(R.id.buttonFooterSettings);
		ViewUtils.setTouchFeedback(buttonFooterSettings, Color.WHITE);
		buttonFooterSettings.setOnClickListener(new SettingsClickListener(this));

		ImageButton buttonFooterAbout = (ImageButton) findViewById(R.id.buttonFooterAbout);
		ViewUtils.setTouchFeedback(buttonFooterAbout, Color.WHITE);
		buttonFooterAbout.setOnClickListener(new AboutClickListener(this));

        ColorDrawable[] color = {
				new ColorDrawable(getResources().getColor(R.color.background_default)),
				new ColorDrawable(getResources().getColor(R.color.background_default)) };
		// Both start colors are the same, so the first changeColor transitions from the default
		// background.
		backgroundDrawable = new ColorTransitionDrawable(color, 1000);

		pager.setBackgroundDrawable(backgroundDrawable);
	}

	/**
	 * Finds Voucher by id
	 *
	 * @param voucherId Voucher ID to be looked for
	 * @return Voucher having {@code voucherId} or null if not found
	 */
	public Voucher findVoucherById(String voucherId) {
		// Matches on voucherId. It returns null if vouchers have not loaded yet or the id is null.
		if (vouchers == null || voucherId == null) {
			return null;
		}

		for (Voucher iter : vouchers) {
			if (voucherId.equals(iter.voucherId)) {
				return iter;
			}
		}
		return null;
	}

	/**
	 * Shows the voucher at given {@code index}, updating all relevant page elements.
	 *
	 * @param index Index of the Voucher to be shown
	 */
	void showVoucherAt(int index) {
		// Find the currently displayed voucher
		currentVoucher = vouchers.get(index);

		// Only active vouchers offer the redeem button. Others show the inactive layout in its
		// place.
		if (currentVoucher.active) {
			redeemButton.setVisibility(View.VISIBLE);
			inactiveLayout.setVisibility(View.GONE);
		} else {
			redeemButton.setVisibility(View.GONE);
			inactiveLayout.setVisibility(View.VISIBLE);
		}

		Logger.logDebug(MainActivity.logTag, "Changed to page " + index + " and voucher " + currentVoucher);

		// set date to see
		if (dateFormat == null) {
			// The formatter is created once and reused for every page change.
			dateFormat = new SimpleDateFormat("dd. MMM yyyy");
		}

		setDateText(dateFormat.format(currentVoucher.dealDate));

		// Set previous arrow
		if (index == 0) {
			navLeftButton.setVisibility(View.GONE);
		} else {
			navLeftButton.setVisibility(View.VISIBLE);
		}

		// Set advance arrow
		if (index == (vouchers.size() - 1)) {
			navRightButton.setVisibility(View.GONE);
		} else {
			navRightButton.setVisibility(View.VISIBLE);
		}

		// Navigation arrows are always hidden.
		navLeftButton.setVisibility(View.GONE);
		navRightButton.setVisibility(View.GONE);

		// Set background color
		int color;
		// A missing, empty or unparsable color string falls back to the default background.
		// parseColor throws on bad input.
		if (currentVoucher.backgroundColor != null && currentVoucher.backgroundColor.length() != 0) {
			try {
				color = Color.parseColor(currentVoucher.backgroundColor);
			} catch (Exception ex) {
				color = getResources().getColor(R.color.background_default);
			}
		} else {
			color = getResources().getColor(R.color.background_default);
		}

		backgroundDrawable.changeColor(color);

		// A plain view is posted every time the page is shown.
		new VoucherApi().postVoucherStats(currentVoucher.voucherId, "view", null);

		// post the unique view only once per voucher
		String key = "PREFS_UNIQUE_VIEW_STAT_" + currentVoucher.voucherId;
		// The flag is stored per voucherId, so view_unique is posted at most once per voucher
		// across app restarts.
		if (!GDTApp.getInstance().loadBoolean(key, false)) {
			new VoucherApi().postVoucherStats(currentVoucher.voucherId, "view_unique", null);
			GDTApp.getInstance().saveBoolean(key, true);
		}

		// Index 0 is the oldest loaded voucher. Reaching it loads the next 50 days back, until
		// canLoadMore is cleared.
		if (vouchers.indexOf(currentVoucher) == 0 && canLoadMore) {
			// we are at the oldest loaded voucher, load more
			showProgress();
			// daysBack grows by 50 on each load: 50, 100, 150 and so on.
			daysBack = daysBack + 50;
			fetchVouchers(daysBack, 50);
		}
	}

	/**
	 * Shows given text for the voucher date box.
	 */
	final void setDateText(String text) {
		// The date is hidden now, and DateTextDelayRunnable makes it visible again after its
		// delay.
		dateView.setText(text);
		dateView.setVisibility(View.INVISIBLE);

		// Delay to show the date text box
		new Thread(new DateTextDelayRunnable(this)).start();
	}

	/**
	 * Saves the last update date for today.
	 * Used when vouchers are updated from server.
	 */
	private void saveLastUpdateDate() {
		// This format must match the one in refreshVouchersIfStale, or every resume would look
		// like a new day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Logger.logDebug(
				logTag, "setLastVoucherUpdateFromServer Setting PREFS_DATE_LAST_UPDATE=" + today);
		GDTApp.getInstance().saveString("PREFS_DATE_LAST_UPDATE", today);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives an empty options menu.
		return true;
	}

	/**
	 * Any exception from dismiss is reported through showError and not rethrown.
	 */
	public void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			GDTApp.showError(MainActivity.this, ex, false);
		}
	}

	public void showProgress() {
		// Dismissing first keeps at most one spinner on screen. The field only holds the newest
		// one.
		dismissProgress();

		progressDialog = new ProgressDialogFragment();
		progressDialog.setCancelable(false);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(progressDialog, "spinner");
		// commitAllowingStateLoss lets the spinner be added even after onSaveInstanceState, where
		// commit() would throw IllegalStateException.
		transaction.commitAllowingStateLoss();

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

	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts the task's thread if it is running.
		if (task != null) {
			task.cancel(true);
		}

		// Must pair with registerReceiver in initAppServices. Android throws if the receiver is
		// not registered.
		unregisterReceiver(messageReceiver);

		// Failures here are caught, so super.onDestroy still runs.
		try {
			GCMRegistrar.d(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Declining or cancelling the dialog both disable push and clear firstRun.
	 */
	final void showPushDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.push_dialog_header))
				.setMessage(getString(R.string.push_dialog_first_run))
				.setPositiveButton(getString(R.string.push_button_activate), new VoucherDialogClickListener(this))
				.setNegativeButton(getString(R.string.push_button_cancel), new FirstRunNegativeClickListener(this))
				.setOnCancelListener(new FirstRunCancelListener(this))
				.create().show();
	}

	/**
	 * Receives the display message broadcasts.
	 */
	private final BroadcastReceiver messageReceiver = new MessageReceiver(this);

	/**
	 * Initializes push notifications and the first run handling
	 */
	private void initAppServices() {
		try {
			PushNotifications.initGcm(this);

			// Register custom receiver for intents
			registerReceiver(
					messageReceiver, new IntentFilter("de.steuerzahler.android.DISPLAY_MESSAGE"));

			// first_run defaults to true and is flipped immediately. Every later launch takes the
			// sync branch, even if this one never finishes.
			if (GDTApp.getInstance().loadBoolean("first_run", true)) {
				GDTApp.getInstance().saveBoolean("first_run", false);
				firstRun = true;
				// The Handler is created on the main thread, so both delayed runnables run on the
				// UI thread. Delays are 3000 ms and 2500 ms.
				new Handler().postDelayed(new ReloadRunnable(this), 3000);
			} else {
				new Handler().postDelayed(new SyncVouchersRunnable(this), 2500);
			}
		} catch (Exception e1) {
			e1.printStackTrace();

		}
	}

	/**
	 * Shows the code of the current voucher
	 */
	final void revealVoucherCode() {
		GDTApp.getInstance().setModel(currentVoucher);

		// The code is fetched from the server only when the voucher has none yet. Otherwise the
		// screen opens directly.
		if (currentVoucher.code == null) {
			showProgress();
			new VoucherApi().fetchVoucherCode(currentVoucher.voucherId, new VoucherCodeCallback(this));
		} else {
			openVoucherCodeScreen();
		}
	}

	/**
	 * Opens the screen showing the voucher code
	 */
	final void openVoucherCodeScreen() {
		startActivity(new Intent(this, VoucherCodeActivity.class));
		// A reveal stat is posted every time the code screen is opened.
		new VoucherApi().postVoucherStats(currentVoucher.voucherId, "reveal", null);
	}

}
