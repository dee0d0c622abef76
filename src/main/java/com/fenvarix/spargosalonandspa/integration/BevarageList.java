/*
 * Loads the salon's beverage menu from the server, shows it in a list and lets the user order any
 * item. onCreate binds an empty list to the adapter and then starts GetBevarages, which fetches
 * JSON off the main thread, refills the shared bevaragesList and notifies the adapter. Each row's
 * order button starts an OrderBeverage task with that row's beverage id. That task also sends the
 * salon id and the stored client_id and slc_id preferences, then shows the server's message.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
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

public class BevarageList extends Activity {

	/**
	 * Read by the adapter and refilled only in GetBevarages.onPostExecute, which runs on the UI
	 * thread, so the list never changes while a row is being drawn.
	 */
	List<BevarageObj> bevaragesList;
	ListView bevaragesListView;
	BevarageAdapter adapter;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beavrage_list);
		ctx=this;
		((Header) findViewById(R.id.header)).setActivityAndTitle(this,
				"Menu Beverages");

		bevaragesListView = (ListView) findViewById(R.id.bevarages);
		bevaragesList = new ArrayList<BevarageObj>();
		adapter = new BevarageAdapter();
		bevaragesListView.setAdapter(adapter);
		new GetBevarages().execute();
		
	}

	class BevarageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bevaragesList.size();
		}

		/**
		 * Returns the position itself rather than a BevarageObj, so code that needs the item has
		 * to index bevaragesList directly.
		 */
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Inflates and looks up views only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.bevarages_listitem,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.bevarage_title);
				viewHolder.desc = (TextView) convertView
						.findViewById(R.id.bevarage_desc);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.image);
				viewHolder.order = (Button) convertView
						.findViewById(R.id.order_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.title.setText(bevaragesList.get(position).getBeverage_name());
			viewHolder.desc.setText(bevaragesList.get(position).getDescription());
			Picasso.get().load(bevaragesList.get(position).getImage())
					.placeholder(R.drawable.loading_icon)
					.into(viewHolder.icon);
			// The listener is reset on every bind, so a recycled row orders the beverage now at
			// its position, not the one it first showed.
			viewHolder.order.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					new OrderBeverage(bevaragesList.get(position).getBeverage_id()).execute();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView title, desc;
			ImageView icon;
			Button order;
		}

	}

	class GetBevarages extends AsyncTask<Void, String, String> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs on a background thread; the raw response string is handed unparsed to
			// onPostExecute.
			return ServerMethod.getSourceCode(Globals.BEVARAGES);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Cleared before parsing, so a failed or rejected response leaves the screen empty
			// instead of showing stale items.
			bevaragesList.clear();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// A false status shows the server's message and leaves the screen; a true status
				// expects a "beverages" array.
				if (jsonObject.getBoolean("status")) {
					
					JSONArray jsonArray = jsonObject.getJSONArray("beverages");

					for (int i = 0; i < jsonArray.length(); i++) {
						// Reuses jsonObject for each element; the outer response object is not
						// needed after the array is taken.
						jsonObject = jsonArray.getJSONObject(i);
						BevarageObj bevarageObj = new BevarageObj();
						bevarageObj.setBeverage_id(jsonObject.getString("beverage_id"));
						bevarageObj.setBeverage_name(jsonObject.getString("beverage_name"));
						bevarageObj.setDescription(jsonObject.getString("description"));
						bevarageObj.setBeverage_price(jsonObject.getString("beverage_price"));
						bevarageObj.setImage(jsonObject.getString("image"));
						bevaragesList.add(bevarageObj);
					}

				} else {
					Utils.showIosAlertAndGoBack((Activity) ctx, "",
							jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlertAndGoBack((Activity) ctx, "",
						"Please try later");
			}

			// Called on every path, including failures, so the list always reflects the cleared or
			// refilled data.
			adapter.notifyDataSetChanged();

		}

	}
	
	class OrderBeverage extends AsyncTask<Void, String, String> {

		ProgressDialog pd;
		String beverageId;

		public OrderBeverage(String beverageId) {
			this.beverageId = beverageId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ctx);
			pd.setMessage("Loading..");
			// Non-cancelable so the user cannot dismiss the dialog and tap again while an order is
			// in flight.
			pd.setCancelable(false);

			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			// The empty-string concatenation turns the numeric salon id into the String the
			// request expects.
			return ServerMethod.orderBeverage(Globals.ORDER_BEVERAGE, Globals.SALON_ID + "", beverageId, Globals.loadPreferences(ctx, "client_id"), Globals.loadPreferences(ctx, "slc_id"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean status = jsonObject.getBoolean("status");
				// A successful order alerts and goes back to the previous screen; a rejected one
				// only alerts, so the user stays on the menu and can retry.
				if (status) {
					Utils.showIosAlertAndGoBack((Activity)ctx, "", jsonObject.getString("message"));
				}else{
					Utils.showIosAlert((Activity)ctx, "", jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity)ctx, "", "Please try later");
			}
			
			

		}

	}

}
