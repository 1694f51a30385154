package com.altetor.gdt.fragments;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Controls the first teaser spinner for one image load.
 */
class SecondaryImageLoadListener extends com.b.a.b.a.k {

	final VoucherDetailFragment owner;

	SecondaryImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(String imageUri, View view) {
		// Shows the spinner. The three-argument overload below hides it.
		owner.spinnerTeaser1.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		owner.spinnerTeaser1.setVisibility(View.GONE);
	}
	
}
