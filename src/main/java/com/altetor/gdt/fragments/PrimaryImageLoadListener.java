/*
 * Image-loading listener that drives the owning fragment's main spinner: shown when a load starts,
 * hidden when the image arrives. Failed or cancelled loads keep the inherited callbacks and leave
 * the spinner as it is.
 */
package com.altetor.gdt.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PrimaryImageLoadListener extends SimpleImageLoadingListener {

	final VoucherDetailFragment owner;

	PrimaryImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		owner.spinnerMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.spinnerMain.setVisibility(View.GONE);
	}
	
}
