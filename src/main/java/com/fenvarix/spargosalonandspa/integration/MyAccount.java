/*
 * Runs an account screen that loads the stored account data from LastReceiptDB into the static
 * LastReceipt.details when it is created. Its click handler reads the first element of that data
 * to open the last receipt or to show gift-card or loyalty balances. The prescriptions button
 * starts a background fetch that fills Prescriptions.presc_list, and the fetch opens the
 * Prescriptions screen only when entries were found.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends Activity implements View.OnClickListener{
	Context ct;
	LastReceiptDB lrd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		ct = this;
		
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "MY ACCOUNT");
		lrd = new LastReceiptDB(ct);
		// The list is static so that the LastReceipt screen can read the same data. Each branch in
		// onClick reads its element 0.
		LastReceipt.details = lrd.getMyAccountData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.mylast_receipt:
			try{ 
				// The tender value must parse as an integer above zero for the receipt screen to
				// open. A non-numeric value goes to the catch and shows the "at this time" message
				// instead.
				if (Integer.parseInt(LastReceipt.details.get(0).getTender()) > 0) {
					Intent it = new Intent(this, LastReceipt.class);
					startActivity(it);
				} else
					Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your last receipt not available");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your last receipt is not available at this time");
			} 
			break;
		case R.id.gc_bal:
		String det2 = LastReceipt.details.get(0).getGcbal();
		// A null value, the literal text "null", or blank text are all shown as 0.
		if(det2 == null || det2.equals("null") || det2.trim().equals("")) det2 = "0";
		Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your Gift Card Balance : "+det2);
		break;
		case R.id.loyalty_pts:
			String det4 = LastReceipt.details.get(0).getLoyaltyPts();
			if(det4 == null || det4.equals("null") || det4.trim().equals("")) det4 = "0";
			Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Your Loyalty Points : "+det4);
			break;
			
			case R.id.prescriptions:
				new getPrescriptions().execute();
				break;
		}
		
	}
	class getPrescriptions extends AsyncTask<Void, Integer, Integer>{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(MyAccount.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int errFlag=0;
			// The request URL is the prescriptions endpoint with ConfirmAppts.clientId appended.
			String response = ServerMethod.getSourceCode(Globals.INTEGRATION_CLIENT_PRESCRIPTIONS+ConfirmAppts.clientId);
			try {
				JSONObject obj = new JSONObject(response);
				// A false status returns 3 straight away, before the shared list is touched.
				if (!obj.getBoolean("status")) {
					return 3;
				}
				JSONArray arr__ = obj.getJSONArray("prescriptions");
				// The shared list is cleared and refilled only for a non-empty array. An empty
				// array leaves the previous entries in place and returns 1.
				if(arr__.length()!=0){
					Prescriptions.presc_list.clear();
					for(int i=0;i<arr__.length();i++){
						JSONObject iObj = arr__.getJSONObject(i);
						PrescObj ob = new PrescObj();
						ob.setId(iObj.getString("id"));
						ob.setStaff_id(iObj.getString("staff_id"));
						ob.setGuest(iObj.getString("guest"));
						ob.setStylist(iObj.getString("stylist"));
						ob.setNote(iObj.getString("note"));
						ob.setStatus(iObj.getString("status"));
						ob.setRead(iObj.getString("read"));
						ob.setSlc_id(iObj.getString("slc_id"));
						ob.setCreated(iObj.getString("created"));
						Prescriptions.presc_list.add(ob);
					}
					errFlag = 0;
				}
				else errFlag = 1;
			} catch (JSONException e) {
				e.printStackTrace();
				// Any parse error or missing key returns 2.
				errFlag = 2;
			}
			return errFlag;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pd.cancel();
			// Codes 1, 2 and 3 each show an alert, and 0 opens the Prescriptions screen over the
			// freshly filled list.
			if(result==1) Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "No prescriptions available");	
			else if(result==2) Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "Error occured. Please try again later");
			else if(result==3) Utils.showIosAlert((Activity) ct, Globals.SALON_NAME, "No Prescriptions found");
			else {
				Intent it = new Intent(MyAccount.this, Prescriptions.class);
				startActivity(it);
			}
		}
		
	}

}
