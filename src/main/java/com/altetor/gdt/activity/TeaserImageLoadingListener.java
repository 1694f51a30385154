package com.altetor.gdt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class TeaserImageLoadingListener extends SimpleImageLoadingListener {
    final TeaserImageActivity activity;

    TeaserImageLoadingListener(TeaserImageActivity activity) {
        this.activity = activity;
    }

    // loading started
    @Override
    public void onLoadingStarted(String s, View view) {
        // Shown while the teaser image loads.
        activity.spinner.setVisibility(View.VISIBLE);
    }

    // loading complete
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Gone, so the spinner takes no layout space once loaded.
        activity.spinner.setVisibility(View.GONE);
    }
}
