package com.fenvarix.spargosalonandspa.galzoom;

import android.app.Activity;
import android.os.Bundle;

public class ScaleImageViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
