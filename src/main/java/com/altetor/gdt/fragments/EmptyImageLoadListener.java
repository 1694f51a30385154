package com.altetor.gdt.fragments;

/**
 * Adds no overrides, so every callback keeps its base-class behaviour.
 */
class EmptyImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	final VoucherDetailFragment owner;

	EmptyImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
}
