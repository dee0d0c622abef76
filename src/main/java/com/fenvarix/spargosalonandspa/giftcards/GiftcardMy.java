/*
 * Lists the user's saved gift cards with their values fetched from the server. onCreate reads the
 * stored codes from GiftcardGlobals and leaves with an alert if there are none. Otherwise it
 * builds a JSON array of the codes and sends it with ValidateGiftcards. The task posts that array,
 * parses the "vouchers" reply into GiftcardObj entries in giftCardsList, and re-attaches the
 * adapter so the rows appear. Each row's button passes its card to GiftcardMyDetails through that
 * class's static giftcardObj field before opening it.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.reviews.ReviewObj;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftcardMy extends Activity {

	private Context context;
	private ListView listView;
	private MyAdapter adapter;
	List<String> vouchersList;
	List<GiftcardObj> giftCardsList;
	List<ReviewObj> reviewsList;
	

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_my_list);

		context = this;

		vouchersList = GiftcardGlobals.getGiftcards(this);
		// The early return also keeps the join below from running on an empty list, where trimming
		// the last comma would call substring with an end of -1.
		if (vouchersList.size() == 0) {
			Utils.showIosAlertAndGoBack(this, "Gift Cards", "No giftcards available");
			return;
		}

		giftCardsList = new ArrayList<GiftcardObj>();

		adapter = new MyAdapter(context, R.layout.giftcard_my_cell, giftCardsList);
		listView = (ListView) findViewById(R.id.lv_reviews);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);

		reviewsList = new ArrayList<ReviewObj>();
		
		// Build a JSON array of the saved voucher codes
		String codesStr = "";
		for(int i=0;i<vouchersList.size();i++) {
			// For example, codes A and B build "A","B", here; the next two lines drop the trailing
			// comma and wrap the result, giving ["A","B"].
			codesStr += "\""+vouchersList.get(i)+"\",";
		}
		codesStr = codesStr.substring(0, codesStr.length()-1);
		codesStr = "["+codesStr+"]";
		
		new ValidateGiftcards().execute(codesStr);
	}


	public class MyAdapter extends ArrayAdapter<GiftcardObj> {

		private LayoutInflater inflater;
		private int layoutId;

		public MyAdapter(Context context, int textViewResourceId, List<GiftcardObj> objects) {
			super(context, 0, objects);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a newly inflated view stores its holder as the tag, and a reused
			// view gets its holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, parent, false);
				holder = new ViewHolder();

				holder.value = (TextView) convertView.findViewById(R.id.value);
				holder.moreInfo = (Button) convertView.findViewById(R.id.moreInfo);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is set on every bind, not only on inflation, so a recycled button opens
			// the card for its current position.
			holder.moreInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must be assigned before startActivity, since GiftcardMyDetails reads it in
					// onCreate.
					GiftcardMyDetails.giftcardObj = giftCardsList.get(position);
					Intent intent = new Intent(GiftcardMy.this.context, GiftcardMyDetails.class);
					startActivity(intent);
				}
			});
			holder.value.setText("$"+giftCardsList.get(position).getVoucherValue());
			return convertView;
		}
	}

	public class ViewHolder {
		public Button moreInfo;
        public TextView value;
	}

	class ValidateGiftcards extends AsyncTask<String, String, String> {

		ProgressDialog pd;
		String responseStr = null;

		@Override
		protected String doInBackground(String... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Globals.URL_GIFTCARD_DETAILS);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The whole JSON array text goes in a single voucher_codes form field.
				nameValuePairs.add(new BasicNameValuePair("voucher_codes", params[0]));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				responseStr = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return responseStr;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// pd was created in onPreExecute on the UI thread, so it exists here. It was made
			// non-cancelable, so it stays up until the reply is handled.
			pd.dismiss();
			if (s == null) {
				Utils.showIosAlert(GiftcardMy.this, "Error", "Error connecting to the server. Please try again later.");
			} else {
				try {
					JSONObject jobj = new JSONObject(s);
					if (jobj.getBoolean("status")) {
						// Checks the raw text for the key, so a successful reply without it shows
						// the no-giftcards alert instead of the JSON error alert.
						if(s.contains("vouchers")) {
							JSONArray array = jobj.getJSONArray("vouchers");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									// Each array entry must have voucherCode, voucher_value,
									// customer_name, customer_email and message; otherwise
									// getString throws and the catch shows the error alert.
									GiftcardObj giftcardObj = new GiftcardObj(obj.getString("voucherCode"),obj.getString("voucher_value"), obj.getString("customer_name"), obj.getString("customer_email"), "", "",obj.getString("message"));
									giftCardsList.add(giftcardObj);
								}
								// giftCardsList was filled directly, not through adapter.add, so
								// setting the adapter again makes the list view read the new rows.
								listView.setAdapter(adapter);
							} else {
								Utils.showIosAlertAndGoBack(GiftcardMy.this, "Giftcards", "No giftcards available");
							}
						}else{
							Utils.showIosAlertAndGoBack(GiftcardMy.this, "Giftcards", "No giftcards available");
						}
					} else {
						Utils.showIosAlertAndGoBack(GiftcardMy.this, "Giftcards", "No giftcards available");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showIosAlert(GiftcardMy.this, "Giftcards", "Error occurred. Please try again later.");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftcardMy.this);
			pd.setMessage("Loading..please wait...");
			pd.setCancelable(false);
			pd.show();
		}
	}
}
