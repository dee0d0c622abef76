/*
 * Shows the products of one order by parsing the JSON array passed in the "product_data" extra.
 * Each element becomes a name, quantity and amount map before the list is built. No network call
 * is made here.
 */
package com.fenvarix.spargosalonandspa.products;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersDetails extends Activity {
	
	Context ctx;
	ListView productListView;
	CartAdapter adapter;
	List<HashMap<String,String>> productList;
	String orderData="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		
		ctx = this;
		
		Header header = (Header)findViewById(R.id.header);
		header.setActivityAndTitle(OrdersDetails.this, "Ordered Products");
		
		productList = new ArrayList<HashMap<String,String>>();
		
		orderData = getIntent().getStringExtra("product_data");
		
		try {
			JSONArray purchasedProducts = new JSONArray(orderData);
			// If an element is malformed, the loop stops at it and the earlier products still
			// display.
			for (int i = 0; i < purchasedProducts.length(); i++) {
				JSONObject jsonObject = purchasedProducts.getJSONObject(i);
				HashMap<String, String> cartItem = new HashMap<String, String>();
				cartItem.put("name", jsonObject.getString("name"));
				cartItem.put("quantity", jsonObject.getString("quantity"));
				// The product's "total" is stored under "amount" and shown as the price.
				cartItem.put("amount", jsonObject.getString("total"));
				
				productList.add(cartItem);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		productListView = (ListView)findViewById(R.id.listView1);
		adapter = new CartAdapter(ctx);
		productListView.setAdapter(adapter);
	
	}
	
	class CartAdapter extends BaseAdapter
	{
		LayoutInflater li;

		public CartAdapter(Context c) {
			li = LayoutInflater.from(c);
		}

		public Object getItem(int position) {
			return position;
		}

		public int getCount() {
			return productList.size();
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new cart_cell row is inflated on every call.
			convertView = li.inflate(R.layout.cart_cell, null);
			
			TextView title,desc,price;
			ImageButton imageButton;

			title = (TextView)convertView.findViewById(R.id.title);
			desc = (TextView)convertView.findViewById(R.id.desc);
			price = (TextView)convertView.findViewById(R.id.price);
			imageButton = (ImageButton)convertView.findViewById(R.id.imageButton1);

			title.setText(productList.get(position).get("name"));
			
			// The amount is parsed as a float and shown with two decimals, so "12.5" becomes
			// "Price: $12.50". A non-numeric amount throws NumberFormatException while the row is
			// being drawn.
			desc.setText("Quantity: "+productList.get(position).get("quantity")+", Price: $"+String.format("%.2f",Float.parseFloat(productList.get(position).get("amount"))));
			desc.setTextColor(Color.rgb(0, 128, 0));
			// INVISIBLE keeps the image button's space in the layout. GONE removes the price view
			// because the price already appears in desc.
			imageButton.setVisibility(View.INVISIBLE);
			price.setVisibility(View.GONE);

			return convertView;
		}

		public long getItemId(int position) {
			return position;
		}
	}
	

}
