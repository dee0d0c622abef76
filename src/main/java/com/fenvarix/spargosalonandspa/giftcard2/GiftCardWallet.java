/*
 * Shows the gift cards stored on the device, with details fetched from the server. onCreate loads
 * the stored voucher codes from GiftcardGlobals and leaves with an alert if there are none.
 * Otherwise it builds a JSON array string of the codes and passes it to ValidateGiftcards. That
 * task posts the string to the gift card details URL off the UI thread, then on the UI thread
 * parses the reply, fills giftCardsList and rebinds the list view. giftCardsList is the same list
 * MyAdapter was built over, and the adapter draws the value, sender and message of each card.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGlobals;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardObj;
import com.fenvarix.spargosalonandspa.header.HeaderTransparent;
import com.fenvarix.spargosalonandspa.reviews.ReviewObj;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardWallet extends Activity {

	HeaderTransparent headerTransparent;
	Context context;
	Activity activity;
	private MyAdapter adapter;
	private ListView listView;

	List<String> vouchersList;
	List<GiftcardObj> giftCardsList;
	List<ReviewObj> reviewsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card_wallet);
		
		context = this;
        activity = this;

		headerTransparent = (HeaderTransparent)findViewById(R.id.header);
		headerTransparent.connectThisActivityAndTitle(this, "WALLET");
		
		vouchersList = GiftcardGlobals.getGiftcards(this);
		
		// The early return matters: the building step below cuts the last character, and with no
		// codes it would call substring(0, -1), which throws.
		if(vouchersList.size() == 0){
			Utils.showIosAlertAndGoBack(this, "Gift Cards", "No giftcards available");
			return;
		}

		giftCardsList = new ArrayList<GiftcardObj>();

		// The adapter wraps giftCardsList itself, so cards that ValidateGiftcards adds to that
		// list appear once the list view is rebound.
		adapter = new MyAdapter(context, R.layout.giftcard_my_cell1, giftCardsList);
		
		listView = (ListView)findViewById(R.id.lv_reviews);
		listView.setAdapter(adapter);

		reviewsList = new ArrayList<ReviewObj>();

		String jsonArray = "";
		// Example: codes A1 and B2 build "A1","B2", with a trailing comma; the next step cuts that
		// comma and wraps the text as ["A1","B2"].
		for(int i =0; i < vouchersList.size(); i++){
			jsonArray = jsonArray + "\"" + vouchersList.get(i) + "\",";
		}
		
		jsonArray = "[" + jsonArray.substring(0, jsonArray.length() - 1)  + "]";
		
		new ValidateGiftcards().execute(jsonArray);
	}
	
	public class MyAdapter extends ArrayAdapter<GiftcardObj> {

	    private LayoutInflater inflater;
	    private int layoutId;

	    public MyAdapter(Context context, int layoutId, List<GiftcardObj> contacts) {
	        // Passes 0 as the resource id because getView inflates layoutId itself.
	        super(context, 0, contacts);
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.layoutId = layoutId;
	    }

	    @Override
	    public View getView(final int position, View view, ViewGroup parent) {

	        final ViewHolder holder;
	        // A recycled row keeps its TextViews in its tag, so findViewById runs only when a row
	        // is first inflated.
	        if (view == null) {
	            view = inflater.inflate(layoutId, parent, false);
	            holder = new ViewHolder();
	           
	            holder.value = (TextView) view.findViewById(R.id.value);
	            holder.from = (TextView) view.findViewById(R.id.from);
	            holder.message = (TextView) view.findViewById(R.id.message);

	            view.setTag(holder);

	        } else {
	            holder = (ViewHolder) view.getTag();
	        }

	        // Example: a voucher value of 25 and a message of Enjoy give "$25" and "' Enjoy '.".
	        // The sender line is prefixed with "From: ".
	        holder.value.setText("$" +giftCardsList.get(position).getVoucherValue());
	        holder.from.setText("From: "+giftCardsList.get(position).getFromName());
	        holder.message.setText("' "+giftCardsList.get(position).getMessage()+" '.");

	        return view;
	    }
	}
	
	public class ViewHolder {
		public TextView value;
		public TextView from;
		public TextView message;
		public Button moreInfo;
	}
	
	class ValidateGiftcards extends AsyncTask<String, String, String>
	{
		String responseStr = null;
		ProgressDialog pd;
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The dialog is set not cancelable, so it stays on screen until this call, which comes
			// before every result branch.
			pd.dismiss();
			if (result == null)
			{
				Utils.showIosAlert(GiftCardWallet.this, "Error", "Error connecting to the server. Please try again later.");
			}
			else
			{
				try
				{
					JSONObject obj = new JSONObject(result);
					// Cards are shown only when status is true and the raw reply text contains
					// "vouchers"; otherwise the user gets the "No giftcards available" alert.
					if (obj.getBoolean("status") && result.contains("vouchers"))
					{
						JSONArray arrayVouchers = obj.getJSONArray("vouchers");
						
						if(arrayVouchers.length() > 0 ){
							for (int i = 0; i < arrayVouchers.length(); i++) {
								JSONObject objVoucher = arrayVouchers.getJSONObject(i);
								// Each entry must have voucherCode, voucher_value, customer_name,
								// customer_email and message. A missing key throws JSONException,
								// which stops parsing and shows the error alert.
								GiftcardObj giftcardObj = new GiftcardObj(objVoucher.getString("voucherCode"), objVoucher.getString("voucher_value"), objVoucher.getString("customer_name"), objVoucher.getString("customer_email"), "", "", objVoucher.getString("message"));
								giftCardsList.add(giftcardObj);
							}
							// Items were added straight to giftCardsList, bypassing the adapter,
							// so setting the same adapter again makes the list view re-read its
							// count and redraw.
							listView.setAdapter(adapter);
						}else{
							Utils.showIosAlertAndGoBack(GiftCardWallet.this, "Giftcards", "No giftcards available");
						}
						
					}else{
						Utils.showIosAlertAndGoBack(GiftCardWallet.this, "Giftcards", "No giftcards available");
					}
				}
				catch (final JSONException e)
				{
					e.printStackTrace();
					Utils.showIosAlert(GiftCardWallet.this, "Giftcards", "Error occured. Please try again later.");
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new CustomProgressDialog(GiftCardWallet.this);
			pd.setMessage("Loading..please wait...");
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			HttpClient client = new DefaultHttpClient();  
			 HttpPost post = new HttpPost(Globals.URL_GIFTCARD_DETAILS);
			 try{			 
				 List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
				 // voucher_codes carries the whole JSON array text built in onCreate as a single
				 // form field.
				 parameters.add(new BasicNameValuePair("voucher_codes", params[0]));
				 post.setEntity(new UrlEncodedFormEntity(parameters));
				 HttpResponse response = client.execute(post);
				 org.apache.http.HttpEntity entity = response.getEntity();
				 responseStr = EntityUtils.toString(entity);
				 return responseStr;
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
				 // Null routes onPostExecute to the connection error alert.
				 return null;
		     }
		}
	}
}
