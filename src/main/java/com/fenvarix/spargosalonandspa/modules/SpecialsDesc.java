/*
 * Shows a plain description screen: the header is titled from the "title" extra, the footer is
 * bound to this activity, and the "content" extra becomes the body text.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

public class SpecialsDesc extends DynamicPermissionsActivity
{
	LinearLayout back;
	ImageView info;
	Footer footer;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The description layout must supply header, footer and content views of the Header,
		// Footer and TextView types cast below.
		setContentView(R.layout.description);
		((Header)findViewById(R.id.header)).setActivityAndTitle(this, getIntent().getStringExtra("title"));
		((Footer)findViewById(R.id.footer)).setActivity(this);
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));

	}

}
