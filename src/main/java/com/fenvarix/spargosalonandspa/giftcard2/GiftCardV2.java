/*
 * Entry screen for instant gift cards. The email, pickup and mail rows each open EmailGiftCardV2
 * with a different type extra. The QR row opens a scanner, and the code row toggles a field for
 * typing a voucher code. A scanned or typed code goes to AddGiftcardVocuher, which posts it to the
 * check-gift-card URL off the UI thread and reads the JSON reply on the UI thread. A valid voucher
 * is stored through GiftcardGlobals.addGiftcard. The user is then told whether the card was new or
 * already stored, and the OK button either closes this screen or opens the wallet.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ScannerActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGlobals;
import com.fenvarix.spargosalonandspa.header.HeaderTransparent;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardV2 extends Activity implements View.OnClickListener{

	Context context;
    /**
     * Static, so it keeps the most recent instance created by onCreate for as long as the process
     * lives.
     */
    static Activity activity;
    LinearLayout email_layout, pickup_layout, mail_layout, qr_layout, code_lyt, number_lyt;
    EditText code_number;
	HeaderTransparent headerTransparent;
	
    /**
     * Request code passed to startActivityForResult for the scanner. onActivityResult never
     * compares requestCode with it.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_v2);
		
		context = this;
	    activity = this;

		headerTransparent = (HeaderTransparent)findViewById(R.id.header);
		headerTransparent.connectThisActivityAndTitle(this, "INSTANT GIFT CARD");
		
		number_lyt = (LinearLayout)findViewById(R.id.code_number_lyt);
		email_layout = (LinearLayout)findViewById(R.id.email_lyt);
		pickup_layout = (LinearLayout)findViewById(R.id.pickup_lyt);
		mail_layout = (LinearLayout)findViewById(R.id.mail_lyt);
		qr_layout = (LinearLayout)findViewById(R.id.qrscan_lyt);
		code_lyt = (LinearLayout)findViewById(R.id.code_lyt);
		code_number = (EditText)findViewById(R.id.code_number);
		
		email_layout.setOnClickListener(this);
		pickup_layout.setOnClickListener(this);
		mail_layout.setOnClickListener(this);
		qr_layout.setOnClickListener(this);
		// Only these five rows are registered here. onClick also has branches for post_the_code,
		// giftcard_wallet and giftcard_faq, which run only if those views route their clicks to
		// this method.
		code_lyt.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.code_lyt:
			// Toggles the code entry row. Hiding it also clears the typed code and dims the row;
			// showing it highlights the row.
			if(number_lyt.getVisibility() == View.VISIBLE){
				number_lyt.setVisibility(View.GONE);
				code_number.setText("");
				setbuttonColor(false, (LinearLayout)v);
			}else{
				number_lyt.setVisibility(View.VISIBLE);
				setbuttonColor(true, (LinearLayout)v);
			}
			break;

		case R.id.post_the_code:
			String voucherCode = code_number.getText().toString();
			// The trimmed text is sent whatever it holds, so an empty field still makes a server
			// request.
			new AddGiftcardVocuher().execute(voucherCode.trim());
			break;
			
		case R.id.giftcard_wallet:
			startActivity(new Intent(this, GiftCardWallet.class));
			
			break;
			
		case R.id.giftcard_faq:
			startActivity(new Intent(this, GiftCardFAQV2.class));
			break;
			
		case R.id.email_lyt:
			// type_of_giftcard is 1 for the email row, 2 for pickup and 3 for mail; these are the
			// only values this screen sends.
			startActivity(new Intent(this, EmailGiftCardV2.class).putExtra("type_of_giftcard", 1));
			break;
			
		case R.id.qrscan_lyt:
			startActivityForResult(new Intent(this, ScannerActivity.class), ZBAR_SCANNER_REQUEST);
			break;
			
		case R.id.pickup_lyt:
			startActivity(new Intent(this, EmailGiftCardV2.class).putExtra("type_of_giftcard", 2));
			break;
			
		case R.id.mail_lyt:
			startActivity(new Intent(this, EmailGiftCardV2.class).putExtra("type_of_giftcard", 3));
			break;

		default:
			break;
		}
		
		
	}
	
	 public void setbuttonColor(boolean enabled, LinearLayout lyt){
	    	// The cast requires the row background to be a GradientDrawable; any other drawable
	    	// type throws ClassCastException.
	    	GradientDrawable drawable = (GradientDrawable) lyt.getBackground();

	    	if(enabled){
	    		drawable.setColor(Color.parseColor("#d60a7d"));
	    	}else{
	    		// Colours are ARGB hex. #d60a7d is opaque, while #13fafafa has alpha 0x13 (19 of
	    		// 255, about 7%), so the off state is a faint tint.
	    		drawable.setColor(Color.parseColor("#13fafafa"));
	    	}
	    }
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	        // Any RESULT_OK is handled, whatever the request code. The code is read from the
	        // "code" extra, and a null or empty value starts no request.
	        if (resultCode == Activity.RESULT_OK) {
	        	Bundle extras = intent.getExtras();
	        	String code = extras.getString("code");
	        	if (code != null && !code.isEmpty()) {
	        		
	        		new AddGiftcardVocuher().execute(code.trim());
	        		
	        	}

	        } else if (resultCode == Activity.RESULT_CANCELED) {
	            // Android returns RESULT_CANCELED when the user backs out of the scanner as well,
	            // and that case shows this message too.
	            Toast.makeText(this, "Camera unavailable", Toast.LENGTH_SHORT).show();
	        }

		}
	 
	private class AddGiftcardVocuher extends AsyncTask<String, Integer, String>
	{
		ProgressDialog pd;
		/**
		 * These fields belong to each task instance. voucher keeps the submitted code so
		 * onPostExecute can store it once the server confirms it.
		 */
		String responseStr = null;
		String voucher;
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.cancel();
			// Null means doInBackground caught an exception and had no response body to return.
			if (result == null)
			{
				Utils.showIosAlert(GiftCardV2.this, "Error", "Error connecting to the server. Please try again later.");
			}
			else
			{
				try
				{
					JSONObject obj = new JSONObject(result);
					// Expected reply: a status boolean. When status is true, an int "valid"
					// follows, where 0 means invalid; when it is false, a "msg" string follows. A
					// missing key throws JSONException and ends in the generic error alert below.
					if (obj.getBoolean("status"))
					{
						int is_valid = obj.getInt("valid");
						if(is_valid == 0){
							Utils.showIosAlert(GiftCardV2.this, "Error", "Invalid voucher");
						}else{
							// A return of 0 is treated as a duplicate, and any other value as
							// newly added. The variable is final so the dialog listener can read
							// it.
							final int added = GiftcardGlobals.addGiftcard(GiftCardV2.this, voucher);
							String message;
							if(added == 0){
								message = "This giftcard has already been added.";
							}
							else
							{
								message = "Congratulations. The card has been added to your gift cards.";
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(GiftCardV2.this);
			                builder.setTitle(Globals.SALON_NAME);
			                builder.setMessage(message);
			                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int which) {
			                    	// For a duplicate, OK only closes this screen. For a new card
			                    	// it toggles the code row the same way a tap on code_lyt does,
			                    	// so a visible row is hidden and cleared, and then it opens
			                    	// the wallet.
			                    	if(added == 0){
										finish();
									}else{
									
									if(number_lyt.getVisibility() == View.VISIBLE){
										number_lyt.setVisibility(View.GONE);
										code_number.setText("");
										setbuttonColor(false, (LinearLayout) findViewById(R.id.code_lyt));
									}else{
										number_lyt.setVisibility(View.VISIBLE);
										setbuttonColor(true, (LinearLayout) findViewById(R.id.code_lyt));
									}
									
									startActivity(new Intent(GiftCardV2.this, GiftCardWallet.class));
									}
			                    }
			                });
			                builder.show();
						}
					}
					else
					{
						String message = obj.getString("msg");
						Utils.showIosAlert(GiftCardV2.this, "Error", message);	
					}
				}
				catch (final JSONException e)
				{
					e.printStackTrace();
					Utils.showIosAlert(GiftCardV2.this, "Error", "Error occured. Please try again later.");
				}
				
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftCardV2.this);
			pd.setMessage("Validating..");
			pd.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// params[0] is the trimmed code from onClick or onActivityResult; both callers pass
			// exactly one argument.
			voucher = params[0];
			
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(Globals.URL_CHECK_GIFTCARD);
			try{
				List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
				parameters.add(new BasicNameValuePair("voucher_code", voucher));
        		parameters.add(new BasicNameValuePair("customer_email", "customer@mail.example"));
        		// Form-encoded POST with two fields: voucher_code and a fixed customer_email
        		// value.
        		post.setEntity(new UrlEncodedFormEntity(parameters));
        		HttpResponse response = client.execute(post);
        		HttpEntity entity = response.getEntity();
        		// EntityUtils reads the whole body as a string whatever the HTTP status. A body
        		// that is not JSON ends in the JSONException branch of onPostExecute.
        		responseStr = EntityUtils.toString(entity);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Null routes onPostExecute to the connection error alert.
				responseStr = null;
			}
			return responseStr;
		}
	}
}
