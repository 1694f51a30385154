/*
 * Click listener that forwards any tap on its view to the owning fragment's shareVoucher method.
 */
package com.altetor.gdt.fragments;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
		
	final VoucherDetailFragment owner;

	PrimaryClickListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.shareVoucher();
	}

}
