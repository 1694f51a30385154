/*
 * Image-loading listener that drives the owning fragment's second teaser spinner: shown when a
 * load starts, hidden when the image arrives. Failed or cancelled loads keep the inherited
 * callbacks and leave the spinner as it is.
 */
package com.altetor.gdt.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class TertiaryImageLoadListener extends SimpleImageLoadingListener {

	final VoucherDetailFragment owner;

	TertiaryImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		owner.spinnerTeaser2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.spinnerTeaser2.setVisibility(View.GONE);
	}
	
}
