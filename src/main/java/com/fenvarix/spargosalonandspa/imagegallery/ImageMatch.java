/*
 * Takes the two album file names from the extras "berfore" and "after" and shows each through
 * ImageLoader, or a placeholder drawable when empty. On Share it turns the present ones into
 * FileProvider content URIs for one ACTION_SEND_MULTIPLE PNG chooser. The same FileCache folder
 * serves both display and sharing.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.fenvarix.spargosalonandspa.R;

import java.util.ArrayList;

/**
 * Compare: the before and after images of an album row side by side; Share e-mails both.
 */
public class ImageMatch extends Activity {

	private FileCache fileCache;
	/**
	 * Kept for share(); null or empty means that side has no picture and is left out.
	 */
	private String before, after;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_match);
		fileCache = new FileCache(this);
		before = getIntent().getStringExtra("berfore");
		after = getIntent().getStringExtra("after");

		ImageLoader imageLoader = new ImageLoader(this);
		ImageView beforeIv = (ImageView) findViewById(R.id.before_iv);
		ImageView afterIv = (ImageView) findViewById(R.id.after_iv);
		if (before == null || before.length() == 0)
			beforeIv.setImageResource(R.drawable.before_icon);
		else
			imageLoader.DisplayImage(before, null, beforeIv);
		if (after == null || after.length() == 0)
			afterIv.setImageResource(R.drawable.after_icon);
		else
			imageLoader.DisplayImage(after, null, afterIv);

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	private void share() {
		ArrayList<Uri> images = new ArrayList<Uri>();
		for (String name : new String[]{before, after}) {
			if (name != null && name.length() > 0)
				images.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", fileCache.getFile(name)));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, "My before and after images");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
		// Lets the receiving app read the content URIs.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, "Send mail..."));
	}
}
