/*
 * Tints an image button while it is pressed and clears the tint on release or cancel, using the
 * value rules of ViewUtils.setImageTint.
 */
package com.altetor.a;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class TouchFeedbackListener implements View.OnTouchListener {
	final int tint;

	TouchFeedbackListener(int tint) {
		this.tint = tint; }

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			ViewUtils.setImageTint((ImageButton) view, tint);
		} else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			ViewUtils.setImageTint((ImageButton) view, 0);
		}
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// runs.
		return false;
	}
}
