/*
 * Shows FAQ text fetched from the server under a header titled "FAQ". onCreate starts
 * DownloadFilesTask right away. The task shows a progress dialog, then loads the response and
 * reads its "faq" string in the background. Afterwards it either fills the text view or alerts and
 * leaves when nothing was found.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftcardFAQ extends Activity{
	TextView tvcontent, tvtitle;
	Button email;
    Footer footer;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_faq);

        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this,"FAQ");
		
		tvcontent = (TextView) findViewById(R.id.textView2);
		
		new DownloadFilesTask().execute();
	}
	
	 
	
	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
		 
		ProgressDialog pd;
		String txt;
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pd.cancel();
			// TextUtils.isEmpty covers both null and "". A failed parse leaves txt unset, so it
			// also ends here with the "No Data Found." alert.
			if(TextUtils.isEmpty(txt)){
				Utils.showIosAlertAndGoBack(GiftcardFAQ.this, "FAQs", "No Data Found.");
			}else{
				tvcontent.setText(txt);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftcardFAQ.this);
			pd.setMessage("Loading..");
			pd.show();	
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			String res = ServerMethod.getSourceCode(Globals.URL_GIFTCARD_DROPDOWN);
			try {
				JSONObject jobj = new JSONObject(res);
				// txt is written here in the background and read in onPostExecute, which AsyncTask
				// runs on the UI thread after this method returns.
				txt = jobj.getString("faq");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
	}
}
