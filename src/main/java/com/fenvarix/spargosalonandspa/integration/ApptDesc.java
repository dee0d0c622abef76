/*
 * Shows one appointment's service, time and provider from a static object assigned before launch,
 * with a hidden button that opens a calendar event editor prefilled from it.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

public class ApptDesc extends Activity {
	/**
	 * Read but never set here, so callers must assign it before starting this activity.
	 */
	static MillObj obj;
	TextView tv;
	Button addToCal;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apptdesc);
		// With no object there is nothing to show, so the activity closes before touching any
		// view.
		if (obj == null) { finish(); return; }
	  ((Header) findViewById(R.id.header)).setActivityAndTitle(this, "APPT INFO");	
		 
		tv = (TextView)findViewById(R.id.textView2);
		addToCal = (Button)findViewById(R.id.button1);
		tv.setText("Service : "+obj.apptService+"\n\n"+"Appointment Time : "+obj.apptDate+"\n\n"+"Service Provider : "+obj.empName);
		
		addToCal.setVisibility(View.GONE);
		addToCal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The event MIME type routes this edit action to a calendar app, and allDay false
				// marks it as a timed event.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("allDay", false);
				intent.putExtra("title", "Appointment of "+getResources().getString(R.string.app_name));
				intent.putExtra("description", obj.apptService);
				startActivity(intent);
			}
		});
	
	}
 
}
