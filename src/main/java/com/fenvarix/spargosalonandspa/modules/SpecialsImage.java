/*
 * Shows one special's image and text and lets a signed-in user add it to their wallet. onCreate
 * takes title, content and image from the intent. Unless the "Beac" extra is nonzero, it prefixes
 * the image with the upload base URL, then loads it with Picasso and opens a zoom screen on tap.
 * The wallet button is visible only when an slc id exists and "My Wallet" appears in the account
 * settings list. addToWallet posts the slc id and the special's unique_code, and
 * handleAddToWalletResponse either navigates to the wallet or shows the server's message.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.cache.TouchImageViewActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.wacclientlib.activities.MyWallet;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsImage extends DynamicPermissionsActivity
{
	List<String> appMyAccountSettings;
	LinearLayout back;
	EditText tvcontent;
	ImageView imageView,info;
	String imageUrl;
	 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials_image);
		// Loaded once here; isEnabled iterates over it, so it must be set before the visibility
		// check below.
		appMyAccountSettings = LibGlobals.getAppMyAccountSettings(this);
		tvcontent = (EditText)findViewById(R.id.text);
		imageView = (ImageView)findViewById(R.id.imageView01);

		Button btnAddTOApp = findViewById(R.id.btn_add_to_wallet);
		// Both conditions must hold to show the button: a non-empty slc id and a "My Wallet"
		// settings entry.
		if (Globals.getSlcId(this).length() > 0) {
			if (isEnabled("My Wallet")) {
				btnAddTOApp.setVisibility(View.VISIBLE);
			} else {
				btnAddTOApp.setVisibility(View.GONE);
			}
		} else {
			btnAddTOApp.setVisibility(View.GONE);
		}
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		imageUrl = getIntent().getStringExtra("image");
		// Stays 0 when the extra is absent, which selects the prefixed-URL path below.
		int beac = 0;
		try {
			beac = getIntent().getIntExtra("Beac",0);
		}catch (Exception e){

		}
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, title);
		tvcontent.setText(content);
		// Only relative image paths (non-beacon launches) need the upload base prefix
		if(beac == 0){
			imageUrl = Globals.IMAGE_UPLOAD + imageUrl;
		}
		// Overwrites the value Specials stored with the full URL actually loaded.
		Globals.Special_Image = imageUrl;
		// The raw extra is tested, not imageUrl: with beac 0 and no image, imageUrl is still
		// non-empty (IMAGE_UPLOAD + "null").
		if (getIntent().getStringExtra("image") != null && (getIntent().getStringExtra("image").trim().length() > 0))
			Picasso.get()
					.load(imageUrl)
					.placeholder(R.drawable.loading_icon)
					.into(imageView);
		else
			imageView.setImageResource(R.drawable.profile_picture);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same raw-extra test as above, so the zoom screen opens only when a real image
				// value was passed.
				if (getIntent().getStringExtra("image") != null && (getIntent().getStringExtra("image").trim().length() > 0)){
					Intent i = new Intent(SpecialsImage.this, TouchImageViewActivity.class);
					i.putExtra("image",imageUrl);
					startActivity(i);
				}
				else{
					Utils.log(this, "Image url is null or empty.");
				}
			}
		});
	}

	/**
	 * Takes a View so it can act as a click handler; the salon id is appended to the wallet URL
	 * and the reply goes to handleAddToWalletResponse.
	 */
	public void addToWallet(View view) {
		HashMap<String, String> map = new HashMap<>();
		map.put("slc_id", Globals.getSlcId(this));
		map.put("unique_code", getIntent().getStringExtra("unique_code"));

		String url = Globals.ADD_TO_WALLET + LibGlobals.getSalonId();

		Utils.makeServiceCall(this, url, map, s -> handleAddToWalletResponse(s));

	}

	private void handleAddToWalletResponse(String response) {
		Utils.log(this, "response : " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);
			// Invalid JSON or a missing "status" or "msg" key ends in the catch, so the user sees
			// nothing.
			if (jsonObject.getBoolean("status")) {
				MyWallet.navigate(this, "My Wallet");
			} else {
				Utils.showIosAlert(this, "Specials", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exact, case-sensitive comparison; returns at the first match and false for an empty list.
	 */
	private boolean isEnabled(String label) {
		Utils.log(this, "appMyAccountSettings : " + appMyAccountSettings);
		for (String item : appMyAccountSettings) {
			if (item.equals(label)) {
				return true;
			}
		}
		return false;
	}
}
