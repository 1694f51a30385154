/*
 * Click listener that opens TeaserImageActivity from the owning fragment's activity, passing the
 * voucher's phoneTeaserImage2Large value under the extra key "url".
 */
package com.altetor.gdt.fragments;

import android.content.Intent;
import android.view.View;

import com.altetor.gdt.activity.TeaserImageActivity;

class TeaserImageClickListener implements View.OnClickListener {

	final VoucherDetailFragment owner;

	TeaserImageClickListener(VoucherDetailFragment owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), TeaserImageActivity.class);
		intent.putExtra("url", owner.voucher.phoneTeaserImage2Large);
		owner.getActivity().startActivity(intent);
	}

}
