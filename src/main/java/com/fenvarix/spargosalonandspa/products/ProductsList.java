/*
 * Shows the products of one category. GetCategories fetches the link from the "href" extra off the
 * UI thread and turns each element of the returned JSON array into a string map in catList.
 * ProdAdapter then draws a name, price and thumbnail for each map. Tapping a row builds a detail
 * URL from the path part of that same link and the row's product id, and opens ProductDescription.
 * The task, adapter and click listener all read catList by position, so the adapter must be
 * notified after every change to the list.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsList extends Activity{

	ProdAdapter adapter;
	Context ctx;
	ListView catListView;
	/**
	 * One map per product with keys image, id, name, desc, href, weight and price; this screen
	 * reads only name, price, image and id.
	 */
	List<HashMap<String, String>> catList = new ArrayList<HashMap<String,String>>();
	ImageLoader imageLoader ;
	/**
	 * The category link from the intent; it is both the fetch address and the source of the path
	 * used in detail URLs.
	 */
	String pathId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_list);
		ctx = this;
		Globals.savedActivities.add((Activity)ctx);
		imageLoader = new ImageLoader(ctx);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle((Activity) ctx, "Products");
		pathId = getIntent().getStringExtra("href");

		catListView = (ListView)findViewById(R.id.listView1);
		adapter = new ProdAdapter(ctx);
		catListView.setAdapter(adapter);
		catListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// the second "&"-separated part of the category link carries the path
				String a[] = pathId.split("&");
				// The path value is whatever follows the first '=' in the second '&' piece. For a
				// link ending "&path=12_34", a[1] is "path=12_34" and the value is "12_34"; an
				// escaped "&amp;path=12_34" gives "amp;path=12_34" and still yields "12_34".
				Intent in = new Intent(ProductsList.this, ProductDescription.class);
				in.putExtra("url", "http://shop-api.example/store/shop/index.php?route=ws/productdetail&path="+a[1].substring(a[1].indexOf('=')+1)+"&product_id="+catList.get(position).get("id"));
				in.putExtra("name", catList.get(position).get("name"));
				in.putExtra("product_id", catList.get(position).get("id"));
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
			// strip HTML-escaped ampersands from the link
			String response = ServerMethod.getSourceCode(pathId.replace("amp;", ""));
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Cleared first so a new result replaces the old one; if parsing fails part-way, maps
			// added before the bad element stay in the list.
			catList.clear();
			try{
				JSONArray jsonArr = new JSONArray(result);
				for(int i=0;i<jsonArr.length();i++){
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					HashMap<String, String > map = new HashMap<String, String>();
					map.put("image", jsonObj.getString("thumb"));
					map.put("id", jsonObj.getString("product_id"));
					map.put("name", jsonObj.getString("name"));
					map.put("desc", jsonObj.getString("description"));
					map.put("href", jsonObj.getString("href"));
					map.put("weight", jsonObj.getString("weight"));
					map.put("price", jsonObj.getString("price"));
					catList.add(map);
				}
			}catch(JSONException je){
				je.printStackTrace();
			}
			// An empty list, including one left empty because the text was not a JSON array, ends
			// in this alert.
			if(catList.size() == 0){
				Utils.showIosAlertAndGoBack((Activity)ctx, "", "No items found at this time. please check back later");
			}
			adapter.notifyDataSetChanged();
		}

	}
	
	class ProdAdapter extends BaseAdapter{

		LayoutInflater li;
		TextView item, desc;
		ImageView image;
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
			// A new row is inflated on every call, and the recycled view cv is ignored.
			View v = li.inflate(R.layout.products_itemcell, null);
			item = (TextView)v.findViewById(R.id.title);
			desc = (TextView)v.findViewById(R.id.desc);
			image = (ImageView)v.findViewById(R.id.image);
			item.setText(catList.get(arg0).get("name"));
			desc.setText(catList.get(arg0).get("price"));
			// The "thumb" value is appended to the shop image base, and the placeholder shows
			// until the download finishes.
			Picasso.get().
	         load("http://shop-api.example/store/shop/image/"+catList.get(arg0).get("image"))
		    .placeholder(R.drawable.loading_icon)
		    .into(image);
			return v;
		}

	}

}
