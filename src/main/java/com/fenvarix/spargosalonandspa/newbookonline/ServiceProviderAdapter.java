/*
 * Lists each saved service with its chosen provider. An expanded row also shows a nested
 * AddStaffAdapter list of providers, parsed from that row's employees JSON string and headed by a
 * No Preference entry. A row's position indexes both employeeList and ServiceGlobals.savedList, so
 * the two lists must share order and savedList must be at least as long. Tapping a row toggles its
 * isShow and isSelect, collapses every other row, then redraws.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProviderAdapter extends BaseAdapter {

    Context c;
    LayoutInflater inflater;
    /**
     * Static and replaced by each constructor, so it always holds the list given to the most
     * recently created adapter.
     */
    public static ArrayList<EmployeeBean> employeeList=new ArrayList<>();

    public ServiceProviderAdapter(Context c, ArrayList<EmployeeBean> emplist) {

        this.c=c;
        employeeList=emplist;
        inflater=LayoutInflater.from(c);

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
    public View getView(final int position, View v, ViewGroup parent) {

        // A new row is inflated on every call; the recycled view v is not reused.
        View vv=inflater.inflate(R.layout.employeeadapter, null);

        TextView textname= (TextView) vv.findViewById(R.id.textname);
        TextView textemployee= (TextView) vv.findViewById(R.id.textemployee);
        TextView added= (TextView) vv.findViewById(R.id.added);
        ListView sublist= (ListView) vv.findViewById(R.id.sublist);

        // An empty staffname shows the prompt and a set one shows the name with " Added"; any
        // exception here, such as a null staffname, falls back to the prompt.
        try {

            if(ServiceGlobals.savedList.get(position).staffname.equals("")){

                textemployee.setText("Select a Service Provider");
                added.setText("");

            } else{

                added.setText(" Added");
                textemployee.setText("Service Provider: "+ServiceGlobals.savedList.get(position).staffname);

            }


        } catch (Exception e) {
            textemployee.setText("Select a Service Provider");
        }

        textname.setText(ServiceGlobals.savedList.get(position).NAME);

        ArrayList<EmployeeBean> list=new ArrayList<>();



        JSONArray ar;
        try {

            // For the text "No Employees Found" this adds No Preference, then the JSONArray
            // constructor below throws on that text, leaving No Preference as the only choice.
            if (employeeList.get(position).employees.equals("No Employees Found"))
            {
                EmployeeBean eb=new EmployeeBean();
                eb.empId="0";
                eb.name="No Preference";
                eb.staffId="0";
                list.add(eb);
            }



            // For a valid array, No Preference with ids "0" comes first, followed by each
            // employee. If an element lacks a key, getString throws and the employees parsed so
            // far are kept.
            ar=new JSONArray(employeeList.get(position).employees);

            EmployeeBean eb=new EmployeeBean();
            eb.empId="0";
            eb.name="No Preference";
            eb.staffId="0";
            list.add(eb);

            for (int i=0;i<ar.length();i++)
            {

                JSONObject jsonObject=ar.getJSONObject(i);

                String employee_id=jsonObject.getString("employee_id");
                String employee_name=jsonObject.getString("employee_name");
                String staff_id=jsonObject.getString("staff_id");

                EmployeeBean empb=new EmployeeBean();
                empb.empId=employee_id;
                empb.name=employee_name;
                empb.staffId=staff_id;

                list.add(empb);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(((EmployeeBean)employeeList.get(position)).isShow == true){
            sublist.setVisibility(View.VISIBLE);
            AddStaffAdapter adp=new AddStaffAdapter(c,list, position);
            sublist.setAdapter(adp);
        } else{

            sublist.setVisibility(View.GONE);
        }

        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isOn is always false here and is used to clear flags.
                Boolean isOn = false;

                for (int i = 0; i < employeeList.size(); i++) {

                    if(i == position){

                        Log.i("VRV", "onClick isShow :: " + employeeList.get(position).isShow);

                        // A tap collapses and deselects an expanded row, or expands and selects a
                        // collapsed one; other rows lose only isShow and keep isSelect.
                        if(employeeList.get(position).isShow == true){
                            employeeList.get(position).isSelect = isOn;
                            employeeList.get(position).isShow = isOn;
                        } else{
                            employeeList.get(position).isSelect = true;
                            employeeList.get(position).isShow = true;
                        }

                    } else{
                        employeeList.get(i).isShow = isOn;
                    }
                }

                notifyDataSetChanged();
            }
        });

        return vv;
    }
}
