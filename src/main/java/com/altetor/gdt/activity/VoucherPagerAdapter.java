/*
 * Gives MainActivity's pager one VoucherDetailFragment per voucher and reads the activity's
 * vouchers list on every call instead of a copy. Each fragment gets a title built from the x_at_x
 * string with the voucher's value and shop name, plus the voucher id.
 */
package com.altetor.gdt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.altetor.gdt.fragments.VoucherDetailFragment;
import com.altetor.gdt.model.Voucher;

import uk.co.voucheroftheday.android.R;

public class VoucherPagerAdapter extends FragmentStatePagerAdapter {
    final MainActivity activity;
    public VoucherPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        VoucherDetailFragment f = new VoucherDetailFragment();
        Voucher voucher = this.activity.vouchers.get(position);
        Bundle args = new Bundle();
        args.putString("title", this.activity.getString(R.string.x_at_x, voucher.value, voucher.shopName));
        args.putString("id", voucher.voucherId);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can exist before the first response
        // arrives.
        return this.activity.vouchers == null ? 0 : this.activity.vouchers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        if (this.activity.vouchers != null) {
            // Page titles use the same format string as the fragment title.
            Voucher voucher = this.activity.vouchers.get(position);
            title = this.activity.getString(R.string.x_at_x, voucher.value, voucher.shopName);
        }
        return title;
    }

    // Pages are recreated on every data set change
    @Override
    public int getItemPosition(Object object) {
        // This lets notifyDataSetChanged after a merge rebuild pages whose voucher was replaced at
        // the same position.
        return POSITION_NONE;
    }
}
