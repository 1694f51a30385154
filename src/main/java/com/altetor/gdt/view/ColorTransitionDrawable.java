package com.altetor.gdt.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Fades from the colour shown now to a new one over the given duration.
 */
public class ColorTransitionDrawable extends TransitionDrawable {

	private final ColorDrawable from;
	private final ColorDrawable to;
	private final int duration;

	public ColorTransitionDrawable(ColorDrawable[] colors, int duration) {
		super(colors);
		this.from = colors[0];
		this.to = colors[1];
		this.duration = duration;
	}

	public void changeColor(int color) {
		from.setColor(to.getColor());
		to.setColor(color);
		resetTransition();
		startTransition(duration);
	}
}
