/*
 * At construction, reflection replaces ViewPager's private Scroller with a DurationScroller, so
 * setScrollDurationFactor can later scale the duration passed to each startScroll call. The
 * replacement reuses ViewPager's own static interpolator, so only the timing changes.
 */
package com.altetor.gdt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-change scroll takes its usual duration times a factor.
 */
public class ViewPagerCustomDuration extends ViewPager {

	private DurationScroller scroller;

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If a field lookup or the assignment fails, the stack trace is printed. If that happens
		// before scroller is assigned, it stays null, the pager keeps its own scroller and
		// setScrollDurationFactor does nothing.
		try {
			// ViewPager keeps its Scroller private; the scaled one takes its place.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setScrollDurationFactor(double factor) {
		if (scroller != null) {
			scroller.factor = factor;
		}
	}

	static class DurationScroller extends Scroller {
		/**
		 * 1.0 leaves durations unchanged until a factor is set.
		 */
		double factor = 1.0;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Example: a 600 ms scroll with factor 2.5 runs 1500 ms. The cast truncates, so 333 ms
			// at 1.5 gives 499.5, which becomes 499.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
