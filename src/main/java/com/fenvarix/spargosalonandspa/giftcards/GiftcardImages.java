package com.fenvarix.spargosalonandspa.giftcards;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Empty list screen whose onCreate only runs the base ListActivity setup.
 */
public class GiftcardImages extends ListActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
	}

}
