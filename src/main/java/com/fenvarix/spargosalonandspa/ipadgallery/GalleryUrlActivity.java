/*
 * Full-screen image viewer driven by static lists that the caller sets before starting it: items
 * holds image URLs, and itemNames and itemdesc hold captions. A UrlPagerAdapter pages through
 * items. On each page change, the title and description views show the caption entries at the same
 * index. The back control finishes the activity, and the info icon opens ContactUs.
 */
package com.fenvarix.spargosalonandspa.ipadgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.wacclientlib.activities.ContactUs;
import com.fenvarix.spargosalonandspa.R;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class GalleryUrlActivity extends Activity{
	/**
	 * Shared through static fields instead of intent extras, so they must be assigned before this
	 * activity starts and stay valid while it is shown.
	 */
	public static List<String> items, itemdesc;
	public static List<String> itemNames;
	private GalleryViewPager mViewPager;
	ImageView info;
	LinearLayout back,gal;
	TextView title,descripiton;
	UrlTouchImageView url;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryy);
		back=findViewById(R.id.ga_back);
		info=findViewById(R.id.ga_info);
		title=findViewById(R.id.galtitle);
		descripiton=findViewById(R.id.galdesc);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(GalleryUrlActivity.this, ContactUs.class));
				
			}
		});
		Log.v("", "=========checking image urls=======" + items);

		UrlPagerAdapter adapter = new UrlPagerAdapter(this, items);
		adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {

				try {
					// itemNames and itemdesc are indexed like items, so they are expected to run
					// in parallel with it; if either list is null, the NullPointerException is
					// caught and only printed, leaving the captions unchanged.
					Log.v("jdoe", "------" + itemNames.get(currentPosition) + "----" + itemdesc.get(currentPosition));
					title.setText(itemNames.get(currentPosition));
					descripiton.setText(itemdesc.get(currentPosition));
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps three pages on each side of the current one, so images next to the visible one are
		// already loaded.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(adapter);
	}


}
