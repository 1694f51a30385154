/*
 * Opens TeaserImageActivity for the first teaser image and passes the voucher's
 * phoneTeaserImage1Large URL as the "url" extra. It reads the fragment's voucher at tap time.
 */
package com.altetor.gdt.fragments;

import android.content.Intent;
import android.view.View;

import com.altetor.gdt.activity.TeaserImageActivity;

class TeaserImage1ClickListener implements View.OnClickListener
{
    final VoucherDetailFragment fragment;

    TeaserImage1ClickListener(VoucherDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), TeaserImageActivity.class);
        intent.putExtra("url", fragment.voucher.phoneTeaserImage1Large);

        fragment.getActivity().startActivity(intent);
    }
}
