/*
 * Shows the gift card FAQ. onCreate sets up the header and the text view, then starts a background
 * task. The task shows a progress dialog, fetches JSON from the gift card dropdown URL and takes
 * its "faq" string. Back on the UI thread it renders that string as HTML into the text view.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.HeaderTransparent;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardFAQV2 extends Activity {

    HeaderTransparent headerTransparent;
    TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card_faq);
		
		headerTransparent = (HeaderTransparent)findViewById(R.id.header);
		headerTransparent.connectThisActivityAndTitle(this, "FAQ");

		textView = (TextView)findViewById(R.id.text);
		
		new DownloadFilesTask().execute();
	}
	
	class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
		  
		ProgressDialog pd;
		String txt;
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			// This runs off the UI thread. A JSONException here is only logged and leaves txt
			// null.
			String STR = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
	        try {
				JSONObject obj = new JSONObject(STR);
				txt = obj.getString("faq");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        
	        return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// pd is always set here, because onPreExecute runs on the UI thread before
			// doInBackground starts.
			pd.cancel();
			
			// The null check covers a failed parse, so the text view keeps its layout content.
			// Html.fromHtml turns the server's markup into styled text.
			if (txt != null) {
				textView.setText(Html.fromHtml(txt));
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftCardFAQV2.this);
			pd.setMessage("Loading..");
			pd.show();
		}
	}
}
