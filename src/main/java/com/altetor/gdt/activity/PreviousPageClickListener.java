/*
 * Moves MainActivity's pager one page back with a smooth scroll; on the first page, index 0, the
 * click does nothing.
 */
package com.altetor.gdt.activity;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
    final MainActivity activity;

    PreviousPageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.pager.getCurrentItem() != 0) {
            this.activity.pager.setCurrentItem(this.activity.pager.getCurrentItem() - 1, true);
        }
    }
}
