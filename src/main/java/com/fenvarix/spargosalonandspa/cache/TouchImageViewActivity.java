package com.fenvarix.spargosalonandspa.cache;

import android.app.Activity;
import android.os.Bundle;

import com.fenvarix.spargosalonandspa.R;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the image at the "image" URL full screen; pinch or double-tap to zoom.
 */
public class TouchImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoView imageView = new PhotoView(this);
		setContentView(imageView);
		Picasso.get()
				.load(getIntent().getStringExtra("image"))
				.placeholder(R.drawable.loading_icon)
				.into(imageView);
	}
}
