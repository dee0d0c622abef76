/*
 * Shows the list of specials for one salon module and opens a detail screen for the one tapped.
 * onCreate reads module_id, title and salon_id from the launch intent, sets up the header and
 * footer, then starts DownloadFilesTask. That task fetches a JSON array from a URL built from the
 * two ids and parses each element into a string map in mylist. Back on the UI thread, it either
 * shows an alert and goes back when nothing was parsed, or attaches SpecialsAdapter. The adapter
 * reads the same mylist by position, and a row tap starts SpecialsImage with that row's fields as
 * extras and also copies them into static Globals fields.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Specials extends DynamicPermissionsActivity {
	/**
	 * Defaults to 0 and stays 0 if the extra is absent; together with salon_id it forms the
	 * request URL path.
	 */
	int module_id = 0;
	ListView lv;
	String titleStr = "";
	int salon_id = 0;
	/**
	 * Filled by DownloadFilesTask and read by SpecialsAdapter; each map holds the five string
	 * fields of one JSON element, keyed by their JSON names.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
	Context ctx;
	List<String> list;
	SpecialsAdapter adapter;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.specials);
		lv = findViewById(R.id.listView1);
		ctx = this;
		// A missing extras bundle throws here; the catch keeps the defaults, so the header title
		// is empty and the request uses 0 ids.
		try {
			module_id = getIntent().getExtras().getInt("module_id");
			titleStr = getIntent().getExtras().getString("title");
			salon_id = getIntent().getExtras().getInt("salon_id");
		} catch (Exception e1) {
			e1.printStackTrace();
		}



		((Header) findViewById(R.id.header)).setActivityAndTitle(this, titleStr);
		((Footer)findViewById(R.id.footer)).setActivity(this);
		// Started after titleStr is set, because onPostExecute uses it in the empty-list alert.
		new DownloadFilesTask().execute();


	}

	/**
	 * Row count comes straight from mylist; getItem and getItemId return the position, not the
	 * map.
	 */
	class SpecialsAdapter extends BaseAdapter {
		Context ct;
		LayoutInflater li;

		TextView title;

		ImageView arrow;

		public SpecialsAdapter(Context ct) {
			this.ct = ct;

		}

		@Override
		public int getCount() {
			return mylist.size();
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
		public View getView(final int position, View arg1, ViewGroup arg2) {

			li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated for every position, so the title and arrow fields always
			// point at the most recently built row.
			View row = li.inflate(R.layout.special_listitem, null);

			title = (TextView) row.findViewById(R.id.sp_title);
			arrow = (ImageView) row.findViewById(R.id.sp_arrow);
			title.setText(mylist.get(position).get("specials_title"));

			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's image, title and description go out both as intent extras and as
					// static Globals fields.
					Globals.Special_Image = "";

					Intent i1 = new Intent(Specials.this, SpecialsImage.class);

					// This is the raw server value; SpecialsImage prefixes it with the upload base
					// URL unless its "Beac" extra is nonzero.
					i1.putExtra("image", mylist.get(position).get("specials_image"));
					i1.putExtra("unique_code", mylist.get(position).get("unique_code"));
					Globals.Special_Image = mylist.get(position).get("specials_image");
					i1.putExtra("title", mylist.get(position).get("specials_title"));
					i1.putExtra("content", mylist.get(position).get("specials_description"));
					Globals.Specials_Title = mylist.get(position).get("specials_title");
					Globals.Specials_Desc = mylist.get(position).get("specials_description");

					startActivity(i1);
				}
			});

			return row;
		}

	}

	private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is closed before either branch, so it never stays up.
			pd.cancel();
			// Reached when the array was empty or the response failed to parse before any element
			// was added; the alert then leaves this screen.
			if (mylist.size() == 0) {
				Utils.showIosAlertAndGoBack(Specials.this, titleStr, "There are no " + titleStr + " currently. Please check back later.");
			} else {
				adapter = new SpecialsAdapter(ctx);
				lv.setAdapter(adapter);

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Specials.this);
			pd.setMessage("Loading..");
			pd.show();
			// Clearing runs on the UI thread before doInBackground starts adding rows, so a rerun
			// does not duplicate entries.
			mylist.clear();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// For salon_id 12 and module_id 3 this is SPECIALS_DYN + "12/3/".
			String url = Globals.SPECIALS_DYN + salon_id + "/" + module_id + "/";
			String data = ServerMethod.getSourceCode(url);
			Log.d("EX", data + "");
			JSONArray jarray;
			try {
				jarray = new JSONArray(data);
				Log.d("EX", jarray.length() + "");
				for (int i = 0; i < jarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					JSONObject object = null;
					object = jarray.getJSONObject(i);

					// getString throws JSONException when a key is missing, which ends the loop;
					// maps already added stay in mylist and are shown.
					map.put("specials_id", object.getString("specials_id"));
					map.put("specials_title", object.getString("specials_title"));
					map.put("specials_description", object.getString("specials_description"));
					map.put("specials_image", object.getString("specials_image"));
					map.put("unique_code", object.getString("unique_code"));
					mylist.add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// onPostExecute decides by mylist size, not by this result.
			return null;
		}

	}

}
