package com.altetor.gdt.fragments;

/**
 * Adds no overrides, so every callback keeps its base-class behaviour.
 */
class EmptyImageLoadListener extends com.b.a.b.a.k {

	final VoucherDetailFragment owner;

	EmptyImageLoadListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
}
