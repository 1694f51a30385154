/*
 * Shows one teaser image, loaded from the URL passed in the starting intent's "url" extra. The
 * image loader uses options that keep the picture in memory and on disc, scale it exactly, decode
 * it as RGB_565 and fade it in over 300 ms. A spinner is shown when the screen opens; with a null
 * or empty URL it is hidden at once and the view stays blank, and otherwise this activity is
 * handed to TeaserImageLoadingListener along with the load. Start and stop are reported to the
 * analytics tracker.
 */
package com.altetor.gdt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.voucheroftheday.android.R;

public class TeaserImageActivity extends FragmentActivity {

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Package-visible, unlike imageView, so classes in this package that hold the activity can
	 * reach it.
	 */
	ProgressBar spinner;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaser_image);

		// Image display options
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		imageView = (ImageView) findViewById(R.id.imageViewTeaserLarge);
		spinner = (ProgressBar) findViewById(R.id.progressSpinner);

		// Show progress spinner when image is loading
		imageView.setImageDrawable(null);
		// This method hides the spinner again only in the empty-URL branch below; when a load
		// starts it leaves the spinner visible.
		spinner.setVisibility(View.VISIBLE);

		String url = getIntent().getStringExtra("url");

		if (url == null || url.length() == 0) {
			spinner.setVisibility(View.GONE);
		} else {
			// Show teaser image on Activity teaser image view

			imageLoader.displayImage(url, imageView, displayOptions, new TeaserImageLoadingListener(this));

		}
	}
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}

}
