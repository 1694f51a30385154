/*
 * Sends each page selection of the voucher pager to MainActivity.showVoucherAt, which updates
 * buttons, date, background and view statistics.
 */
package com.altetor.gdt.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * When page changes, update the active voucher
	 */
	@Override
	public void onPageSelected(int index) {
		activity.showVoucherAt(index);
	}
}
