package com.altetor.gdt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.b.a.b.d_2;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.voucheroftheday.android.R;

/**
 * Shows a single teaser image, taken from the "url" intent extra, with a spinner while it loads.
 */
public class TeaserImageActivity extends FragmentActivity {

	protected d_2 displayOptions;
	protected com.b.a.b.g imageLoader = com.b.a.b.g.a();
	ProgressBar spinner;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaser_image);

		// Image display options
		displayOptions = new com.b.a.b.f().a(true)
				.b(true)
				.a(com.b.a.b.a.e.EXACTLY)
				.a(Bitmap.Config.RGB_565)
				.a(new com.b.a.b.c.b_2(300))
				.a();

		imageView = (ImageView) findViewById(R.id.imageViewTeaserLarge);
		spinner = (ProgressBar) findViewById(R.id.progressSpinner);

		// Show progress spinner when image is loading
		imageView.setImageDrawable(null);
		// The image is cleared and the spinner shown before any loading starts. Stale content
		// never appears under the spinner.
		spinner.setVisibility(View.VISIBLE);

		String url = getIntent().getStringExtra("url");

		// A missing or empty url hides the spinner at once and leaves the image view empty.
		if (url == null || url.length() == 0) {
			spinner.setVisibility(View.GONE);
		} else {
			// Show teaser image on Activity teaser image view
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			if (displayMetrics.widthPixels > 320f) {
			}

			// The listener receives this activity.
			imageLoader.a(url, imageView, displayOptions, new TeaserImageLoadingListener(this));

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
