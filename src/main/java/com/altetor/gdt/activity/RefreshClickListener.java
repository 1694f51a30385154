/*
 * Asks MainActivity to reveal the current voucher code each time the attached view is clicked; all
 * the work happens there.
 */
package com.altetor.gdt.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.revealVoucherCode();
    }
}
