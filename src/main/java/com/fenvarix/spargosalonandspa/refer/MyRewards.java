/*
 * Shows the user's referral rewards. GetReferralsData requests them with the stored slc_id and
 * client_id, turns each entry of reward_details into a ReferObj, and ReferralAdapter shows the
 * voucher code and expiry per row. Tapping a row's more text hands that ReferObj to RewardInfo
 * through its static obj field and then starts RewardInfo, so the field must be set before
 * startActivity.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRewards extends Activity{

	Context ctx;
	ReferralAdapter adapter;
	ListView referralList;
	List<ReferObj> referObjList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreferrals);
		ctx = this;
		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle((Activity) ctx, "My referral rewards");
		referObjList = new ArrayList<ReferObj>();
		adapter = new ReferralAdapter(ctx);
		referralList = (ListView)findViewById(R.id.referralsList);
		referralList.setAdapter(adapter);
		
		new GetReferralsData().execute();
	}
	
	
	class GetReferralsData extends AsyncTask<Void, String, String>{

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Please wait...");
			pd.show();
			// Set after show(), so the dialog cannot be cancelled with the back button while the
			// request runs.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = ServerMethod.getClientRefInfo(ctx, 
					Globals.REFERRAL_REWARDS_SLC_USERS, 
					Globals.loadPreferences(ctx, "slc_id"), 
					Globals.loadPreferences(ctx, "client_id"));

			Log.v("devlog", "myrewards res: "+response);
			Globals.log(ctx, "res :"+response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			referObjList.clear();
			try{
				JSONObject obj = new JSONObject(result);
				if(obj.getBoolean("status")){
					JSONArray jArr = obj.getJSONArray("reward_details");
					for(int i=0;i<jArr.length();i++){
						JSONObject jObj = jArr.getJSONObject(i);
						ReferObj refObj = new ReferObj();
						// Each ReferObj carries voucher code, amount, date added, title,
						// description and expiry date; this screen reads only the code and expiry.
						refObj.MyRewards(jObj.getString("voucherCode"), 
								jObj.getString("RewardAmount"), 
								jObj.getString("dateAdded"), 
								jObj.getString("reward_title"), 
								jObj.getString("reward_description"), 
								jObj.getString("rewardExpiryDate"));
						referObjList.add(refObj);
					}
				}
				// Unlike MyReferrals, this check sits outside the status test, so a false status
				// also shows the server message.
				if(referObjList.size() == 0){
					Utils.showIosAlertAndGoBack((Activity)ctx, "", obj.getString("message"));
				}
			}catch(JSONException je){
				je.printStackTrace();
				// A response that is not a JSON object, or an entry missing a key, shows the raw
				// response text in an alert; rows parsed before the failure are still listed.
				Utils.showIosAlert((Activity)ctx, "", result);
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	class ReferralAdapter extends BaseAdapter{

		LayoutInflater li;
		
		public ReferralAdapter(Context c) {
			li = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return referObjList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Shared fields reassigned for each row, so after layout they point at the last inflated
		 * row.
		 */
		TextView voucher,moreText, expDate;
		
		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			View v = li.inflate(R.layout.myrewards_cellitem, null);
			voucher = (TextView)v.findViewById(R.id.voucher);
			moreText = (TextView)v.findViewById(R.id.more);
			expDate = (TextView)v.findViewById(R.id.expdate);
			expDate.setText("Reward Expires on "+referObjList.get(arg0).getRewardexp());
			voucher.setText(referObjList.get(arg0).getVoucherCode());
			moreText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// arg0 is final so the listener captures this row's position; the object is
					// looked up at click time, after any reload of the list.
					RewardInfo.obj = referObjList.get(arg0);
					startActivity(new Intent(MyRewards.this, RewardInfo.class));
				}
			});
			
			return v;
		}

	}
}
