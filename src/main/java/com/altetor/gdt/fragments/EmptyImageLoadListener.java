/*
 * Image-loading listener that keeps its owning fragment but overrides no callback, so it reacts to
 * no loading event.
 */
package com.altetor.gdt.fragments;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class EmptyImageLoadListener extends SimpleImageLoadingListener {

	final VoucherDetailFragment owner;

	EmptyImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
}
