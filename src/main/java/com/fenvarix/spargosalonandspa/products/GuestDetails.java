/*
 * Collects the shipping details for checkout, prefilled from values saved in preferences. On Next,
 * the fields are checked in order and a toast names the first empty one. When all are filled,
 * callStartActivity writes every value back to preferences and opens CartCheckout. The country
 * saved is always the countryStr default, not the country field's text.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;

public class GuestDetails extends Activity {

	Context ctx;
	Button mNext;
	
	String fnameStr;
	String lnameStr;
	String emailStr;
	String addrStr;
	/**
	 * This is only set here, so callStartActivity always saves "USA" under "country".
	 */
	String countryStr="USA";
	String cityStr;
	String zipStr;
	String slcId;
	
	EditText firstName;
	EditText lastName;
	EditText emailAddr;
	EditText address;
	EditText city;
	EditText country;
	EditText zip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_checkout);
		ctx = this;
		
		// Keeps the keyboard hidden when the screen opens, even though the form has fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Globals.savedActivities.add(this);

		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle(GuestDetails.this, "Shipping Details");
		firstName = (EditText)findViewById(R.id.fname);
		lastName = (EditText)findViewById(R.id.lname);
		emailAddr = (EditText)findViewById(R.id.email);
		address = (EditText)findViewById(R.id.addr);
		city = (EditText)findViewById(R.id.city);
		country = (EditText)findViewById(R.id.country);
		zip = (EditText)findViewById(R.id.zip);
		
		// The values come from the previous callStartActivity, so a returning user sees their last
		// details.
		firstName.setText(Globals.loadPreferences(ctx, "fname"));
		
		lastName.setText(Globals.loadPreferences(ctx, "lname"));
		emailAddr.setText(Globals.loadPreferences(ctx, "email"));
		address.setText(Globals.loadPreferences(ctx, "address"));
		city.setText(Globals.loadPreferences(ctx, "city"));
		country.setText(Globals.loadPreferences(ctx, "country"));
		zip.setText(Globals.loadPreferences(ctx, "zip"));
		
		mNext = (Button)findViewById(R.id.next);

		mNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 fnameStr=firstName.getText().toString();
				 lnameStr=lastName.getText().toString();
				 emailStr=emailAddr.getText().toString();
				 addrStr=address.getText().toString();
				 cityStr=city.getText().toString();
				 zipStr=zip.getText().toString();
				 // Both branches below call callStartActivity, so the slc_id value read here does
				 // not change what happens.
				 slcId = Globals.loadPreferences(ctx, "slc_id");
				// Only the first empty field in this order gets a toast. A field holding only
				// spaces counts as filled.
				if(fnameStr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter first name", Toast.LENGTH_SHORT).show();
				}else if(lnameStr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter last name", Toast.LENGTH_SHORT).show();
				}else if(emailAddr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter email", Toast.LENGTH_SHORT).show();
				}else if(addrStr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter address", Toast.LENGTH_SHORT).show();
				}else if(cityStr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter city", Toast.LENGTH_SHORT).show();
				}else if(zipStr.length()==0){
					Toast.makeText(getApplicationContext(), "Please enter zip code", Toast.LENGTH_SHORT).show();
				}else
				{
					if(slcId.length()>0)
					{
						callStartActivity();
					}
					else
					{
						callStartActivity();
					}
					
					
				}
			}
		});
	}
	
	/**
	 * Saves before starting CartCheckout, so that screen and later visits to this form read the
	 * new values.
	 */
	void callStartActivity()
	{
		Globals.savePreferences(ctx, "fname", fnameStr);
		Globals.savePreferences(ctx, "lname", lnameStr);
		Globals.savePreferences(ctx, "email", emailStr);
		Globals.savePreferences(ctx, "address", addrStr);
		Globals.savePreferences(ctx, "city", cityStr);
		Globals.savePreferences(ctx, "country", countryStr);
		Globals.savePreferences(ctx, "zip", zipStr);
		
		startActivity(new Intent(GuestDetails.this, CartCheckout.class));
	}

}
