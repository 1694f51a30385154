package com.altetor.gdt.view;

/**
 * Told of every scroll change of a CustomVerticalScrollView.
 */
public interface ScrollViewListener {
	void onScrollChanged(CustomVerticalScrollView scrollView, int left, int top, int oldleft, int oldtop);
}
