/*
 * Lists the subcategories of one category. GetCategories fetches the subcategory endpoint with the
 * path from the "id" extra and maps each JSON element into catList, and ProdAdapter shows one name
 * per row. Tapping a row opens ProductsList with a link whose path extends this one with the
 * chosen subcategory id, so each level appends one '_' segment.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class SubCategories extends Activity{
	ProdAdapter adapter;
	Context ctx;
	ListView catListView;
	List<HashMap<String, String>> catList = new ArrayList<HashMap<String,String>>();
	/**
	 * Category path from the "id" extra; it becomes the path parameter of both the fetch and the
	 * link passed on to ProductsList.
	 */
	String pathId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_categories);
		ctx = this;
		Globals.savedActivities.add((Activity) ctx);

		Header header = (Header) findViewById(R.id.header);
		// The header title comes from the "name" extra the caller passes.
		header.setActivityAndTitle((Activity) ctx, getIntent().getStringExtra("name"));
		pathId = getIntent().getStringExtra("id");

		catListView = (ListView)findViewById(R.id.listView1);
		adapter = new ProdAdapter(ctx);
		catListView.setAdapter(adapter);
		catListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				Intent in = new Intent(SubCategories.this, ProductsList.class);
				// With pathId "12" and a row whose category_id is "34", the link ends in
				// "path=12_34", which ProductsList both fetches and cuts the path back out of.
				in.putExtra("href", "http://catalog.example/index.php?route=ws/fetchsubcategory&path="+pathId+"_"+catList.get(position).get("category_id"));
				startActivity(in);
			}
		});

		
		new GetCategories().execute();
	}

	
	class GetCategories extends AsyncTask<Void, String, String>{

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
			String response = ServerMethod.getSourceCode("http://catalog.example/index.php?route=ws/fetchsubcategory&path="+pathId);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("devlog", "sub categories data: "+result);
			pd.dismiss();
			// Emptied before parsing; a JSONException keeps the maps added before the failing
			// element, and an empty result shows the alert.
			catList.clear();
			try{
				JSONArray jsonArr = new JSONArray(result);
				for(int i=0;i<jsonArr.length();i++){
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					HashMap<String, String > map = new HashMap<String, String>();
					// Server keys are remapped here: name becomes category_name and subcategory_id
					// becomes category_id, the keys the adapter and click listener read.
					// category_href is stored but not read in this class.
					map.put("category_name", jsonObj.getString("name"));
					map.put("category_href", jsonObj.getString("href"));
					map.put("category_id", jsonObj.getString("subcategory_id"));
					catList.add(map);
				}
			}catch(JSONException je){
				je.printStackTrace();
			}
			if(catList.size() == 0){
				Utils.showIosAlertAndGoBack((Activity)ctx, "", "No items found at this time. please check back later");
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	class ProdAdapter extends BaseAdapter{

		LayoutInflater li;
		TextView item;
		public ProdAdapter(Context c){
			li = LayoutInflater.from(c);
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public int getCount() {
			return catList.size();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View cv, ViewGroup arg2) {
			// Inflates a fresh row on each call without reusing cv; only the sp_title text is set.
			View v = li.inflate(R.layout.special_listitem, null);
			item = (TextView)v.findViewById(R.id.sp_title);
			item.setText(catList.get(arg0).get("category_name"));
			return v;
		}

	}

}
