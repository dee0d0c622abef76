/*
 * Shows the store's product categories in a list and opens ProductsList for the category the user
 * taps. onCreate sets up the adapter over catList and then starts GetCategories. That task fetches
 * Globals.STORE_CATEGORIES in the background and, back on the UI thread, rebuilds catList from the
 * "category" array before telling the adapter to redraw. An empty result shows an alert that
 * leaves the screen.
 */
package com.fenvarix.spargosalonandspa.products;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Categories extends Activity {

	ListView catListView;
	ProdAdapter adapter;

	Context ctx;
	
	/**
	 * Each map has two keys, "category_name" (the row text) and "category_id" (used in the tap
	 * URL). The list is filled only in onPostExecute, which runs on the UI thread, the same thread
	 * the adapter reads it from.
	 */
	List<HashMap<String,String>> catList = new ArrayList<HashMap<String,String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_categories);
		
		ctx = this;
		
		Globals.savedActivities.add(this);
		
		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle(Categories.this, "Categories");
		
		catListView = (ListView)findViewById(R.id.listView1);
		adapter = new ProdAdapter(ctx);
		catListView.setAdapter(adapter);
		
		catListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent i = new Intent(Categories.this,ProductsList.class);
				// position indexes catList directly, which holds because getCount returns
				// catList.size(). The id becomes the path query value, so category_id "20" gives
				// ...fetchproducts&path=20.
				i.putExtra("href", "http://dev.shop.example/demo/shop/index.php?route=ws/fetchproducts&path="+catList.get(position).get("category_id"));
				startActivity(i);
				
			}
		});
		
		// The task starts only after the adapter is attached, so its notifyDataSetChanged
		// refreshes a list that is already on screen.
		new GetCategories().execute();

	}
	
	class ProdAdapter extends BaseAdapter
	{
		LayoutInflater li;

		public ProdAdapter(Context c) {
			  li = LayoutInflater.from(c);
		}

		/**
		 * getItem returns the position, not the map, so row data must be read from catList.
		 */
		public Object getItem(int position) {
			  return position;
		}
		
		public int getCount()
		{
			return catList.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			  // A new row is inflated on every call and convertView is ignored, so no recycled
			  // view carries stale text.
			  convertView = li.inflate(R.layout.special_listitem, null);
			  TextView item;
			  
			  item = (TextView)convertView.findViewById(R.id.sp_title);
			  item.setText(catList.get(position).get("category_name"));
			  
			  return convertView;
		}

		public long getItemId(int position) {
			  return position;
		}
	}

	/**
	 * Task to get categories;
	 */
	class GetCategories extends AsyncTask<Void, String, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = ServerMethod.getSourceCode(Globals.STORE_CATEGORIES);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();

			// Clearing first means a second run replaces the rows instead of appending duplicates.
			catList.clear();

			JSONObject r;
			try {
				r = new JSONObject(result);
				
				JSONArray c = r.getJSONArray("category");
				
				for (int i = 0; i < c.length(); i++) {
					JSONObject o = c.getJSONObject(i);
					HashMap<String, String> cat = new HashMap<String, String>();
					cat.put("category_name", o.getString("name"));
					cat.put("category_id", o.getString("category_id"));
					catList.add(cat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This one check covers both an empty "category" array and a response that failed to
			// parse.
			if(catList.size()==0)
			{
				Utils.showIosAlertAndGoBack((Activity)ctx, "","No items found at this time. please check back later");
			}

			adapter.notifyDataSetChanged();
		}

	}



}
