/*
 * Activity that declares fields for a membership card screen, but onCreate only calls the
 * superclass and sets no layout, so the screen shows nothing.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;

public class Membership extends Activity {

	Context ctx;
	TextView card_name, card_number, card_type, card_percent,tos;
	ImageView bar_code;
	ImageLoader imageLoader;
	String slcId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

}
