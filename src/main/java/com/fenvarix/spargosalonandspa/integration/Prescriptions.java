/*
 * Lists the client's prescriptions from the static presc_list, showing each one's created date and
 * stylist. Tapping a row stores that PrescObj in the static Products.obj before starting Products,
 * so the next screen reads the selection from that field.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

import java.util.ArrayList;
import java.util.List;

public class Prescriptions extends Activity {
	
	PrescriptionsAdapter adapter;
	ListView mPrescriptions;
	Context ctx;
	/**
	 * Shared by every instance; the adapter count and the click handler both index into it, so
	 * positions must still match when a row is tapped.
	 */
	static List<PrescObj> presc_list = new ArrayList<PrescObj>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescriptions);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "My Prescriptions");
		
		ctx=this;
		mPrescriptions=(ListView)findViewById(R.id.prescription_listview);
	    adapter=new PrescriptionsAdapter(ctx);
	    mPrescriptions.setAdapter(adapter);
	    mPrescriptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Products.obj = presc_list.get(position);
				startActivity(new Intent(Prescriptions.this, Products.class));
			}
		});
	}
	
	class PrescriptionsAdapter extends BaseAdapter{
		Context context;
		LayoutInflater inflater;
		TextView mDate, mStylist;
		
		public PrescriptionsAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return presc_list.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the PrescObj.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 // Inflates a fresh row on every call without reusing convertView, so each returned
			 // view is new.
			 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     View rootView = inflater.inflate(R.layout.prescriptions_listitem, null); 
		     
		     mDate = (TextView) rootView.findViewById(R.id.date);
		     mStylist = (TextView) rootView.findViewById(R.id.stylist);
		     
		     mDate.setText(presc_list.get(position).getCreated());
		     mStylist.setText(presc_list.get(position).getStylist());
			return rootView;
		}
		
		
	}
}
