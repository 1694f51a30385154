/*
 * View helpers that convert dp to pixels and apply one of three image tints; setTouchFeedback
 * applies the chosen tint on press through a TouchFeedbackListener.
 */
package com.altetor.a;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;

public class ViewUtils {

	public static int dpToPx(Context ctx, final int dp) {
		return dpToPixels(ctx, dp);
	}

	public static int dpToPixels(Context ctx, final int dp) {
		Resources r = ctx.getResources();
		// Adding 0.5 before the cast rounds positive values to the nearest pixel; for example, 3
		// dp at density 2.625 gives 7.875 + 0.5 = 8.375, which casts to 8.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()) + 0.5f);
	}

	/**
	 * value from: -1,0,1
	 * <br/>-1: darken
	 * <br/>0: clear filter
	 * <br/>1: brighten
	 */
	public static void setImageTint(ImageView imageView, int value) {
		// Any value other than -1, 0 or 1 leaves the current filter unchanged. The two tints are
		// semi-transparent black and semi-transparent white.
		switch (value) {
		case -1:
			imageView.setColorFilter(0x66000000);
			break;
		case 0:
			imageView.setColorFilter(null);
			break;
		case 1:
			imageView.setColorFilter(0x66FFFFFF);
			break;
		default:
			break;
		}
	}

	public static void setTouchFeedback(ImageView imageView, int value) {
		imageView.setOnTouchListener(new TouchFeedbackListener(value));
	}
}
