/*
 * Lists time slots from a TimeSlotBean list and highlights the chosen one in red. Clicking a row
 * stores that slot's time and choice in BookingDateTime's static fields, marks only that slot as
 * shown, and redraws the list.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

import java.util.ArrayList;

public class SelectedSlotAdapter extends BaseAdapter {

	LayoutInflater inflater;
    Context context;
	ArrayList<TimeSlotBean> employeeList = new ArrayList<TimeSlotBean>();

	int servicepos = 0;



	public SelectedSlotAdapter(Context context, ArrayList<TimeSlotBean> timeslist) {


		this.context = context;
		// The caller's list is kept by reference, so the isShow flags set on click change the
		// caller's beans too.
		this.employeeList = timeslist;
		inflater = LayoutInflater.from(context);
		Log.d("VRV","count!!!!!!!!!   "+timeslist.size());
	}

	@Override
	public int getCount() {
		return employeeList.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {

		// A new row is inflated for every call instead of reusing the recycled view.
		View vi = inflater.inflate(R.layout.selectedslot, null);
		Log.d("VRV","in VVVVVVVVVVVVVV");
		final TextView name = (TextView) vi.findViewById(R.id.textView1);
		Log.d("VRV","name          "+employeeList.get(position).selectedChoice);
		name.setText(employeeList.get(position).selectedtime);

		// Red marks the slot whose isShow flag is set; every other slot is black.
		if(employeeList.get(position).isShow){

			Log.d("VRV2","red         ");
			name.setTextColor(Color.parseColor("#FF0000"));
		}else {

			Log.d("VRV2","black         ");
			name.setTextColor(Color.parseColor("#000000"));

		}


		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name.setTextColor(Color.parseColor("#FF0000"));
				BookingDateTime.selectedString=employeeList.get(position).selectedtime;
				BookingDateTime.selectedChoice=employeeList.get(position).selectedChoice;
				Log.d("VRV","selected string!!!!!!!!!!! "+BookingDateTime.selectedString);
				Log.d("VRV","selected choice!!!!!!!!!!! "+BookingDateTime.selectedChoice);
				// The loop sets isShow on the clicked slot and clears it on all the others;
				// notifyDataSetChanged then redraws each row from its flag.
				for (int i=0;i<employeeList.size();i++){
					if (position==i) {
						employeeList.get(i).isShow=true;
						Log.d("VRV","iffffffffffffff  ");
						name.setTextColor(Color.parseColor("#FF0000"));

					}else {
						employeeList.get(i).isShow=false;
						name.setTextColor(Color.parseColor("#000000"));
					}
				}
				notifyDataSetChanged();
			}
		});

		return vi;

	}






}
