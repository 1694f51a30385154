/*
 * Forwards each scroll offset change to a single optional ScrollViewListener, after the ScrollView
 * has handled the change itself.
 */
package com.altetor.gdt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its listener.
 */
public class CustomVerticalScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public CustomVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null stops the reports.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldleft, int oldtop) {
		// Super runs first, so the listener is told after the ScrollView has applied the change.
		super.onScrollChanged(left, top, oldleft, oldtop);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, left, top, oldleft, oldtop);
		}
	}
}
