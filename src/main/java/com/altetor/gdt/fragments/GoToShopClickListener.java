/*
 * On tap, copies the voucher code to the clipboard and then opens the redeem URL, in that order,
 * so the code is already copied when the shop opens.
 */
package com.altetor.gdt.fragments;

import android.view.View;

class GoToShopClickListener implements View.OnClickListener
{
    final VoucherCodeFragment fragment;

    GoToShopClickListener(VoucherCodeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.copyCodeToClipboard();
        fragment.openRedeemUrl();
    }
}
