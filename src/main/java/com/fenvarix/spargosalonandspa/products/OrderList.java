/*
 * Lists the user's order history, with each order's id and status, and opens OrdersDetails for the
 * order that is tapped. GetOrders posts Globals.SALON_ID and the stored slc_id to
 * Globals.URL_PROD_ORDERS. On the UI thread it rebuilds orderList from the response's "result"
 * array and refreshes the adapter. Each entry keeps its product array as JSON text, which is
 * handed unchanged to the details screen. If no orders were found, an alert leaves the screen.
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
import android.widget.ImageView;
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

public class OrderList extends Activity {
	
	Context ctx;
	ListView orderListiew;
	OrderAdapter adapter;
	/**
	 * Each map has "order_id", "order_status" and "product_data". "product_data" holds the
	 * serialized order_product array.
	 */
	List<HashMap<String,String>> orderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_orderlist);
		
		ctx = this;
		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle(OrderList.this, "Order History");
		
		orderListiew = (ListView)findViewById(R.id.listView1);
		
		orderList = new ArrayList<HashMap<String,String>>();
		adapter = new OrderAdapter(ctx);
		orderListiew.setAdapter(adapter);
		
		orderListiew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(OrderList.this,OrdersDetails.class);
				// The product array travels as a string extra, and OrdersDetails parses it back
				// into rows.
				i.putExtra("product_data",orderList.get(position).get("product_data"));
				startActivity(i);
				
			}
		});
		
		new GetOrders().execute();
	}
	
	class OrderAdapter extends BaseAdapter
	{
		LayoutInflater li;
		/**
		 * These views are overwritten on each getView call, so they only refer to the row being
		 * built in that call.
		 */
		TextView orderid;
		TextView orderstatus;
		ImageView imageView;
		
		public OrderAdapter(Context c) {
			  li = LayoutInflater.from(c);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated every time and convertView is ignored.
			convertView = li.inflate(R.layout.products_itemcell, null);
			
			orderid = (TextView)convertView.findViewById(R.id.title);
			orderstatus = (TextView)convertView.findViewById(R.id.desc);
			imageView = (ImageView)convertView.findViewById(R.id.image);
			
			// For example, order_id "105" shows as "Order #105".
			orderid.setText("Order #"+orderList.get(position).get("order_id"));
			orderstatus.setText("Status : "+orderList.get(position).get("order_status"));
			// The shared products_itemcell layout's image is hidden for order rows.
			imageView.setVisibility(View.GONE);
			
			
			return convertView;
			
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
	}

	class GetOrders extends AsyncTask<Void, String, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new CustomProgressDialog(ctx);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params)
		{
			// SALON_ID is turned into a string by the +"" concatenation. slc_id is whatever
			// preferences hold under that key.
			return ServerMethod.getOrdersList(Globals.URL_PROD_ORDERS,Globals.SALON_ID+"",Globals.loadPreferences(ctx, "slc_id"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();

			// Clearing first keeps a rerun from duplicating orders.
			orderList.clear();
			JSONObject rr;
			try {
				rr = new JSONObject(result);
				JSONArray c = rr.getJSONArray("result");
				for (int i = 0; i < c.length(); i++) {
					JSONObject r = c.getJSONObject(i);
					// Every "result" entry needs both an "order" object and an "order_product"
					// array. If either is missing, an exception ends the loop, and only the orders
					// before it are kept.
					JSONObject o = r.getJSONObject("order");
					JSONArray o_p = r.getJSONArray("order_product");
					
					HashMap<String, String> cat = new HashMap<String, String>();
					cat.put("order_id", o.getString("order_id"));
					cat.put("order_status", o.getString("order_status"));
					cat.put("product_data", o_p.toString());

					orderList.add(cat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			
			// This runs after notifyDataSetChanged and covers both an empty result and a parse
			// failure.
			if(orderList.size()==0)
			{
				Utils.showIosAlertAndGoBack((Activity)ctx, "","No orders found");
			}
		}

	}

}
