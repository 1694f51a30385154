/*
 * Opens AboutActivity each time the attached view is clicked, starting it from the MainActivity
 * given at construction.
 */
package com.altetor.gdt.activity;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final MainActivity activity;
    AboutClickListener(MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
    }

}
