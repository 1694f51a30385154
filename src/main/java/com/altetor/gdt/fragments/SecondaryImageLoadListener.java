/*
 * Image-loading listener that drives the owning fragment's first teaser spinner: shown when a load
 * starts, hidden when the image arrives. Failed or cancelled loads keep the inherited callbacks
 * and leave the spinner as it is.
 */
package com.altetor.gdt.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class SecondaryImageLoadListener extends SimpleImageLoadingListener {

	final VoucherDetailFragment owner;

	SecondaryImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		owner.spinnerTeaser1.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.spinnerTeaser1.setVisibility(View.GONE);
	}
	
}
