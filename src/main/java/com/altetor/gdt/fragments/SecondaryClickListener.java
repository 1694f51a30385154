/*
 * Click listener that forwards any tap on its view to the owning fragment's shareVoucherByMail
 * method.
 */
package com.altetor.gdt.fragments;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
		
	final VoucherDetailFragment owner;

	SecondaryClickListener(VoucherDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.shareVoucherByMail();
	}

}
