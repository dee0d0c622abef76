/*
 * Shows the referrals the user has sent. GetReferralsData asks ServerMethod.getClientRefInfo for
 * them using the stored slc_id and client_id, and turns each entry of referral_details into a
 * ReferObj. ReferralAdapter draws a name, date, redeemed state and remind link per row. The remind
 * link calls globalRef, which shares a reminder built from the "ref_link" and "name" extras. The
 * header's right text is relabelled "Note" and shows an explanation when tapped.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class MyReferrals extends Activity{

	Context ctx;
	ReferralAdapter adapter;
	ListView referralList;
	List<ReferObj> referObjList;
	/**
	 * name, date and redeem are reassigned in every getView call, so they only ever refer to the
	 * most recently inflated row.
	 */
	TextView name, date, redeem, noteText;
	/**
	 * refLink and nameStr come from the intent extras and are used only to build the reminder text
	 * in globalRef.
	 */
	String refLink = "";
	String nameStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreferrals);
		ctx = this;
		refLink = getIntent().getStringExtra("ref_link");
		nameStr = getIntent().getStringExtra("name");
		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle((Activity) ctx, "Referrals you sent");
		noteText = header.getRightTextView();
		noteText.setText("Note");
		referObjList = new ArrayList<ReferObj>();
		adapter = new ReferralAdapter(ctx);
		referralList = (ListView)findViewById(R.id.referralsList);
		referralList.setAdapter(adapter);
		new GetReferralsData().execute();
		
		noteText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showIosAlert((Activity) ctx, "", "You will only see information on your referral once your friend has clicked on your link.");
			}
		});
	}
	
	
	class GetReferralsData extends AsyncTask<Void, String, String>{

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = ServerMethod.getClientRefInfo(ctx, 
					Globals.REFERRALS_SLC_USERS, 
					Globals.loadPreferences(ctx, "slc_id"), 
					Globals.loadPreferences(ctx, "client_id"));

			Log.v("devlog", "my referral response: "+response);
			Globals.log(ctx, "my referral response:  :"+response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			referObjList.clear();
			try{
				JSONObject obj = new JSONObject(result);
				// Entries are read only when status is true; when it is false, nothing is added,
				// no alert is shown and the list stays empty.
				if(obj.getBoolean("status")){
					JSONArray jArr = obj.getJSONArray("referral_details");
					for(int i=0;i<jArr.length();i++){
						JSONObject jObj = jArr.getJSONObject(i);
						ReferObj refObj = new ReferObj();
						// The adapter reads only the remind flag, recipient name, date and
						// isRedeemed string from this object.
						refObj.ReferralsObj(jObj.getBoolean("isRemindButton"), 
								jObj.getString("recepient_name"), 
								jObj.getString("recepient_email"), 
								jObj.getString("dateAdded"), "", jObj.getString("isRedeemed"));
						referObjList.add(refObj);
					}
					// A true status with an empty array shows the server's message through
					// showIosAlertAndGoBack.
					if(referObjList.size() == 0){
						Utils.showIosAlertAndGoBack((Activity)ctx, "", obj.getString("message"));
					}
				}
			}catch(JSONException je){
				je.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	class ReferralAdapter extends BaseAdapter{

		TextView remindText;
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

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			View v = li.inflate(R.layout.referrals_listitem, null);
			name = (TextView)v.findViewById(R.id.name);
			date = (TextView)v.findViewById(R.id.date);
			redeem = (TextView)v.findViewById(R.id.isredeemed);
			remindText = (TextView)v.findViewById(R.id.remind);
			name.setText(referObjList.get(arg0).getRecepient_name());
			date.setText(referObjList.get(arg0).getDateAdded());
			// The string is trimmed and compared without case, so " no " or "FALSE" shows a red
			// "No". Any other value, such as "yes", "1" or an empty string, shows a blue "Yes".
			if(referObjList.get(arg0).getIsRedeemed().trim().equalsIgnoreCase("No") || referObjList.get(arg0).getIsRedeemed().trim().equalsIgnoreCase("false")){
				redeem.setTextColor(Color.RED);
				redeem.setText("Redeemed: "+"No");
			}else{
				redeem.setTextColor(Color.BLUE);
				redeem.setText("Redeemed: "+"Yes");
			}
			
			// The remind link is made visible only when the flag is true; otherwise the layout's
			// own visibility stays, though the click listener below is attached either way.
			if(referObjList.get(arg0).isRemindBtn() == true){
				remindText.setVisibility(View.VISIBLE);
			}
			remindText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					globalRef();
				}
			});
			
			return v;
		}

	}
	
	/**
	 * Sends a plain-text ACTION_SEND intent with the referral link on the first line and a
	 * reminder naming the salon and nameStr below it; startActivity is called directly, without a
	 * chooser.
	 */
	void globalRef(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME+" referral");
		intent.putExtra(Intent.EXTRA_TEXT, refLink+"\n"+ "This is a reminder that you are referred to "+Globals.SALON_NAME+" by "+nameStr+".\nFill your information and click Submit to get the referral code to your email.");
		intent.setType("text/plain");
		startActivity(intent);
	}

}
