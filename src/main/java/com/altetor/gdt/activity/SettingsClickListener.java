/*
 * Opens SettingsActivity from the held MainActivity each time the attached view is clicked, with
 * no extras or flags.
 */
package com.altetor.gdt.activity;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;
    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
    }

}
