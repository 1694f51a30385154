/*
 * Moves MainActivity's pager one page forward with a smooth scroll, and does nothing on the last
 * page.
 */
package com.altetor.gdt.activity;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final MainActivity activity;

    NextPageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, with 5 pages the step is skipped at index 4.
        if (this.activity.pager.getCurrentItem() != this.activity.pager.getAdapter().getCount() - 1) {
            this.activity.pager.setCurrentItem(this.activity.pager.getCurrentItem() + 1, true);
        }
    }
}
