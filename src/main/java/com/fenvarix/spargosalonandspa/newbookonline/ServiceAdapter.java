/*
 * List adapter for the service menu, where tapping a row adds that service to the shared
 * ServiceGlobals.savedList or removes it. Each getView recomputes the row's isSelect by looking
 * for the service id in savedList and shows a tick for selected rows. Rows with isShow set also
 * get a nested AddonAdapter built from the service's add-ons. In single-service mode a tap first
 * drops any other selection. After every tap the number of saved services plus their add-ons is
 * written to ScrollService.textcount.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter{

    Context activity;
    private LayoutInflater inflater = null;
    private List<Service> listOfData = new ArrayList<>();

    public ServiceAdapter(Context activity, List<Service> _listOfData) {
        this.activity = activity;
        listOfData = _listOfData;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        Log.d("VRV", "getCount :: " + listOfData.size());
        Log.d("VRV", "Size G :: " + ServiceGlobals.service_idslist.size());
        return listOfData.size();
    }

    /**
     * Returns the boxed position, not the Service; row data is reached through listOfData
     * directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        // Recycled rows are reused, so every view below is set on each call to keep a row from
        // showing another service's state.
        if(rowView == null)
            rowView = inflater.inflate(R.layout.cust_frag_service_list,null);

        SalonTextView head = (SalonTextView) rowView.findViewById(R.id.head);
        SalonTextView headSub = (SalonTextView) rowView.findViewById(R.id.headsub);
        SalonTextView des = (SalonTextView) rowView.findViewById(R.id.des);
        ListView sublist = (ListView) rowView.findViewById(R.id.sublist);

        Service servicelist = listOfData.get(position);

        head.setText(servicelist.serviceClassname);
        headSub.setText(servicelist.narration);
        des.setVisibility(View.GONE);

        LinearLayout list_click = (LinearLayout) rowView.findViewById(R.id.list_click);
        ImageView tickImageView = (ImageView) rowView.findViewById(R.id.tick_image);
        LinearLayout add_rowcheck = (LinearLayout) rowView.findViewById(R.id.add_rowcheck);

        ArrayList<SavedServiceBean> list=new ArrayList<>();

        // Add-on beans are rebuilt on each call with addonstatus "0"; this adapter does not copy
        // an add-on status from savedList.
        for (int i=0;i<listOfData.get(position).addon.size();i++)
        {
            SavedServiceBean ss=new SavedServiceBean();
            ss.addonId=listOfData.get(position).addon.get(i).addonServiceIid;
            ss.addonName=listOfData.get(position).addon.get(i).addonServicename;
            ss.addonstatus="0";
            list.add(ss);

        }

        add_rowcheck.setVisibility(View.GONE);

        Log.e("VRV", "position :: "+position + " ==>   isShow :: " + listOfData.get(position).isShow);

        ((Service)listOfData.get(position)).isSelect = false;

        // isSelect is derived here rather than stored, so it always follows savedList; a service
        // counts as selected if any saved entry has its id.
        for(int i=0; i < ServiceGlobals.savedList.size(); i++){

            Log.d("SKP", "getView :: ServiceGlobals.savedList.get(i).ID.equals(listOfData.get(position).serviceIid) : " + ServiceGlobals.savedList.get(i).ID.equals(listOfData.get(position).serviceIid));

            if(ServiceGlobals.savedList.get(i).ID.equals(listOfData.get(position).serviceIid)){
                ((Service)listOfData.get(position)).isSelect = true;
            }
        }

        // isShow is only read by this adapter; the nested add-on list is built only for rows where
        // it is true.
        if(((Service)listOfData.get(position)).isShow == true){
            add_rowcheck.setVisibility(View.VISIBLE);
            AddonAdapter adp=new AddonAdapter(activity,list,((Service)listOfData.get(position)).serviceIid,((Service)listOfData.get(position)).serviceClassname);
            sublist.setAdapter(adp);
        } else{

            add_rowcheck.setVisibility(View.GONE);
        }

        Log.i("VRV", "getView() : isSelect :: " + ((Service)listOfData.get(position)).isSelect);

        if(((Service)listOfData.get(position)).isSelect == true){
            tickImageView.setVisibility(View.VISIBLE);
        } else{
            tickImageView.setVisibility(View.GONE);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("VRV", "onClick :: listOfData.size() :: " + listOfData.size());

                // The tapped row toggles, and in single-service mode every other row is also
                // unselected. E.g. with row 0 selected, tapping row 2 removes row 0's entry at
                // i=0, then clears savedList and adds row 2 at i=2.
                for (int i = 0; i < listOfData.size(); i++) {

                    Log.i("VRV", "onClick (i == position) : " + (i == position) + " i : " + i);

                    Log.i("VRV", "onClick isShow :: " + ((Service) listOfData.get(position)).isShow);
                    Log.i("VRV", "onClick isSelect :: " + ((Service) listOfData.get(position)).isSelect);

                    if (i == position) {

                        if (((Service) listOfData.get(position)).isSelect == true) {
                            unSelectFunctionality(position);
                        } else {

                            // Clearing also drops any add-ons stored in the removed entries'
                            // maddonlist.
                            if (Globals.isSingleService(activity)) {
                                ServiceGlobals.savedList.clear();
                            }

                            DataUpdateBean e = new DataUpdateBean();
                            e.ID = ((Service) listOfData.get(position)).serviceIid;
                            e.NAME = ((Service) listOfData.get(position)).serviceClassname;
                            e.isSelect = true;
                            ServiceGlobals.savedList.add(e);
                        }
                    } else {
                        if (Globals.isSingleService(activity)) {
                            unSelectFunctionality(i);
                        }
                    }
                }

                // Redraw makes getView recompute ticks from the updated savedList.
                notifyDataSetChanged();

                if(getMeevoCartItemsCount()==0)
                {
                    ScrollService.textcount.setVisibility(View.INVISIBLE);

                }else
                {
                    ScrollService.textcount.setVisibility(View.VISIBLE);
                    ScrollService.textcount.setText(String.valueOf(getMeevoCartItemsCount()));
                }
            }
        });

        return rowView;
    }

    /**
     * Counts each saved service plus each of its add-ons; e.g. two services, one with three
     * add-ons, give 2 + 3 = 5.
     */
    static int getMeevoCartItemsCount(){
        int count = 0;

        count = ServiceGlobals.savedList.size();
        for(DataUpdateBean b: ServiceGlobals.savedList){
            count += b.maddonlist.size();
        }

        return count;
    }

    /**
     * Removes saved entries whose ID equals this row's service id, together with the add-ons they
     * hold.
     */
    private void unSelectFunctionality(int position) {

        for(int i = 0; i < ServiceGlobals.savedList.size(); i++){
            if(ServiceGlobals.savedList.get(i).ID.equals(listOfData.get(position).serviceIid)){
                ServiceGlobals.savedList.remove(i);
            }
        }
    }
}
