/*
 * Emails the current voucher. The body comes from a string resource filled with shop name, header,
 * code, shop name again and redeem URL, and the subject from the shop name. After the send call it
 * posts a "mail" stats event for the voucher id.
 */
package com.altetor.gdt.fragments;

import android.view.View;

import com.altetor.gdt.a.VoucherApi;
import com.altetor.gdt.main.GDTApp;

import uk.co.voucheroftheday.android.R;

class MailClickListener implements View.OnClickListener
{
    final VoucherCodeFragment fragment;

    MailClickListener(VoucherCodeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The five format arguments fill the placeholders of mail_vouchercode_body in exactly this
        // order; reordering them changes the message text.
        String message = fragment.getString(R.string.mail_vouchercode_body, fragment.voucher.shopName, fragment.voucher.getHeader(), fragment.voucher.code,
                fragment.voucher.shopName,
                fragment.voucher.getRedeemUrl(v.getContext()));

        GDTApp.getInstance().sendEmail(fragment.getActivity(), fragment.getString(R.string.mail_vouchercode_subject, fragment.voucher.shopName), message, false, null);
        new VoucherApi().postVoucherStats(fragment.voucher.voucherId, "mail", null);

    }
}
