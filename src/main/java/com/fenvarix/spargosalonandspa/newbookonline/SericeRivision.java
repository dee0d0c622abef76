/*
 * Shows the chosen services and add-ons for review, each paired with a date and start time from
 * the selected booking choice, and then submits the booking. onCreate flattens
 * ServiceGlobals.savedList into TimeSlotBean rows and copies the times from consecutive
 * BookingDateTime.timeslist entries, starting at the first entry whose choice number equals
 * selectedChoice. The next button joins fields of every timeslist entry for that choice into
 * comma-separated strings in postValues, then starts Book1. Book1 posts them off the main thread
 * and shows either a confirmation with the returned appointment id or a retry alert. Cancel and a
 * confirmed booking both restart SpaHome as the only activity in the task.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SericeRivision extends Activity {


    LinearLayout abt_back;

    ListView sublist;
    private ServiceRicisionAdapter adp;
    /**
     * Shown in Book1.onPreExecute and dismissed in onPostExecute, so it spans exactly one booking
     * request.
     */
    ProgressDialog pd;

    TextView cancel,title,nextTV,edit;

    /**
     * Written by the next button's click handler and read by Book1.doInBackground on a worker
     * thread, so it must be fully built before execute is called.
     */
    List<NameValuePair> postValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicerivisionclass);


        // Non-cancelable so the user cannot tap next again while a booking request is in flight.
        pd = new ProgressDialog(this);
        pd.setMessage("Loading Services..");
        pd.setCancelable(false);

        sublist= (ListView) findViewById(R.id.sublist);

        title= (TextView) findViewById(R.id.title);

        Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");


        // Rows go in saved order, each service followed directly by its add-ons, and every add-on
        // row repeats its service's staff name; ddate stays empty until the loop below fills it.
        ArrayList<TimeSlotBean> list=new ArrayList<>();
        for (int i=0;i<ServiceGlobals.savedList.size();i++)
        {
            TimeSlotBean tm=new TimeSlotBean();
            tm.service=ServiceGlobals.savedList.get(i).NAME;
            tm.employee=ServiceGlobals.savedList.get(i).staffname;
            tm.ddate="";
            list.add(tm);

            for (int j=0;j<ServiceGlobals.savedList.get(i).maddonlist.size();j++)
            {
                TimeSlotBean tm1=new TimeSlotBean();
                tm1.service=ServiceGlobals.savedList.get(i).maddonlist.get(j).addonName;
                tm1.employee=ServiceGlobals.savedList.get(i).staffname;
                tm1.ddate="";

                list.add(tm1);

            }
        }


        // the openings of the chosen time follow one another in timeslist
        int first=0;
        while (!BookingDateTime.timeslist.get(first).nchoiceno.equals(BookingDateTime.selectedChoice)) first++;
        // Row i takes timeslist entry first+i, so the i-th opening must belong to the i-th row;
        // e.g. one service with two add-ons and first=4 reads entries 4, 5 and 6.
        for (int i=0;i<list.size();i++)
        {
            String s=BookingDateTime.timeslist.get(first+i).ddate +" at  " +BookingDateTime.timeslist.get(first+i).cstarttime;
            list.get(i).ddate=s;
        }
        adp=new ServiceRicisionAdapter(this,list);
        sublist.setAdapter(adp);



        nextTV= (TextView) findViewById(R.id.nextTV);

        cancel= (TextView) findViewById(R.id.cancel);
        edit= (TextView) findViewById(R.id.edit);


        abt_back=(LinearLayout)findViewById(R.id.abt_back);
        // Only finishes this screen, returning to whichever booking screen started it.
        abt_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });


        edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The shared optionaldialog layout is turned into a single-button message by
                // hiding view1 and removing the cancel button; OK only dismisses it, and nothing
                // on this screen is edited.
                final Dialog di=new Dialog(SericeRivision.this);
                di.setCancelable(false);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.optionaldialog);

                TextView title= (TextView) di.findViewById(R.id.text_dialog);

                title.setText("Online booking is now available only for Cherry Hill location");

                Button done= (Button) di.findViewById(R.id.btn_dialog);
                View view=di.findViewById(R.id.view1);
                View vv=di.findViewById(R.id.view);
                view.setVisibility(View.INVISIBLE);

                done.setText("OK");
                Button orVerify= (Button) di.findViewById(R.id.cancel);
                orVerify.setVisibility(View.GONE);

                done.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        di.dismiss();

                    }
                });

                di.show();


            }
        });



        // ********** post values ini ************ //

        nextTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {



                // A new list on every tap keeps repeated taps from stacking duplicate parameters.
                postValues=new ArrayList<>();

                StringBuilder ServiceIds=new StringBuilder();
                StringBuilder EmployeeIds=new StringBuilder();
                StringBuilder StartLength=new StringBuilder();
                StringBuilder GapLength=new StringBuilder();
                StringBuilder FinishLength=new StringBuilder();
                StringBuilder AppointmentType=new StringBuilder();
                StringBuilder CheckInTime=new StringBuilder();
                StringBuilder CheckOutTime=new StringBuilder();
                StringBuilder ResourceId=new StringBuilder();
                StringBuilder Genderid=new StringBuilder();

                // Scans every timeslist entry and keeps only those of the selected choice, so
                // position k in each of the ten strings refers to the same opening; e.g. matching
                // entries with iservid 10, 11 and 12 give ServiceIds "10,11,12". If none match,
                // every string is empty.
                for (int i=0;i<BookingDateTime.timeslist.size();i++)
                {



                    Log.d("VRV", "choice        " + BookingDateTime.timeslist.get(i).nchoiceno+ "    "+BookingDateTime.selectedString);
                    if (BookingDateTime.timeslist.get(i).nchoiceno.equals(BookingDateTime.selectedChoice))
                    {

                        // All ten builders are appended together, so checking ServiceIds alone
                        // decides for each of them whether a leading comma is needed.
                        if (ServiceIds.toString().length()==0)
                        {
                            ServiceIds.append(BookingDateTime.timeslist.get(i).iservid);
                            EmployeeIds.append(BookingDateTime.timeslist.get(i).iempid);
                            StartLength.append(BookingDateTime.timeslist.get(i).nstartlen);
                            GapLength.append(BookingDateTime.timeslist.get(i).ngaplen);
                            FinishLength.append(BookingDateTime.timeslist.get(i).nfinishlen);
                            AppointmentType.append(BookingDateTime.timeslist.get(i).iappttype);
                            CheckInTime.append(BookingDateTime.timeslist.get(i).cmstarttime);
                            CheckOutTime.append(BookingDateTime.timeslist.get(i).cmfinishtime);
                            ResourceId.append(BookingDateTime.timeslist.get(i).isresourceid);
                            Genderid.append(BookingDateTime.timeslist.get(i).isgenderid);

                        }
                        else
                        {
                            ServiceIds.append(","+BookingDateTime.timeslist.get(i).iservid);
                            EmployeeIds.append(","+BookingDateTime.timeslist.get(i).iempid);
                            StartLength.append(","+BookingDateTime.timeslist.get(i).nstartlen);
                            GapLength.append(","+BookingDateTime.timeslist.get(i).ngaplen);
                            FinishLength.append(","+BookingDateTime.timeslist.get(i).nfinishlen);
                            AppointmentType.append(","+BookingDateTime.timeslist.get(i).iappttype);
                            CheckInTime.append(","+BookingDateTime.timeslist.get(i).cmstarttime);
                            CheckOutTime.append(","+BookingDateTime.timeslist.get(i).cmfinishtime);
                            ResourceId.append(","+BookingDateTime.timeslist.get(i).isresourceid);
                            Genderid.append(","+BookingDateTime.timeslist.get(i).isgenderid);

                        }
                    }




                }


                postValues.add(new BasicNameValuePair("ServiceIds",ServiceIds.toString()));
                postValues.add(new BasicNameValuePair("EmployeeIds",EmployeeIds.toString()));
                postValues.add(new BasicNameValuePair("StartLength",StartLength.toString()));
                postValues.add(new BasicNameValuePair("GapLength",GapLength.toString()));
                postValues.add(new BasicNameValuePair("FinishLength",FinishLength.toString()));
                postValues.add(new BasicNameValuePair("AppointmentType",AppointmentType.toString()));
                postValues.add(new BasicNameValuePair("CheckInTime",CheckInTime.toString()));
                postValues.add(new BasicNameValuePair("CheckOutTime",CheckOutTime.toString()));
                postValues.add(new BasicNameValuePair("ResourceId",ResourceId.toString()));
                postValues.add(new BasicNameValuePair("Genderid",Genderid.toString()));


                // A single appointment date is sent for all the openings, taken from the date
                // chosen in the grid.
                postValues.add(new BasicNameValuePair("AppointmentDate",BookingDateTime.selectedGridDate));

                // Client id saved in preferences under "client_id"; it is posted as ClientId.
                String phone= Globals.loadPreferences(SericeRivision.this, "client_id");

                postValues.add(new BasicNameValuePair("ClientId",phone));
                postValues.add(new BasicNameValuePair("salon_id",Globals.SALON_ID+""));

                Log.d("VRV", "post!!!!!!!!!!!!!!!!!!!   " + postValues.toString());


                // A new task object is needed for each tap because an AsyncTask instance can be
                // executed only once.
                new Book1().execute();


            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(SericeRivision.this,SpaHome.class);
                // Clearing the task makes SpaHome the only activity, so back does not return to
                // the booking screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        });




    }

    /**
     * Posts postValues to the booking URL. The request runs on a worker thread, and the JSON reply
     * is handled back on the UI thread.
     */
    class Book1 extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Whatever string bookAppt returns is passed unchanged to onPostExecute.
            String res=  ServerMethod.bookAppt(Globals.URL_BOOK,postValues);


            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();

            Log.d("VRV", "ressssssssssssssssssss      "+result.toString());

            try {

                // Only status 1 counts as booked; any other status shows the retry alert. If the
                // reply is not JSON or lacks a key, the JSONException is only printed and no
                // dialog appears.
                JSONObject jsonObject=new JSONObject(result);
                int status=jsonObject.getInt("status");

                if (status==1)
                {
                    final Dialog d=new Dialog(SericeRivision.this);
                    d.setCancelable(false);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.optionaldialog);
                    TextView title= (TextView) d.findViewById(R.id.text_dialog);
                    Button done= (Button) d.findViewById(R.id.btn_dialog);
                    View view=d.findViewById(R.id.view1);
                    View vv=d.findViewById(R.id.view);
                    view.setVisibility(View.INVISIBLE);
                    done.setText("OK");
                    Button orVerify= (Button) d.findViewById(R.id.cancel);
                    orVerify.setVisibility(View.GONE);

                    // getString throws if AppointmentId is absent, which lands in the catch below
                    // before the dialog is shown.
                    title.setText("Thank you. Your appointment has been booked. Your booking Id# "+jsonObject.getString("AppointmentId"));


                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();

                            Intent i = new Intent(getApplicationContext(), SpaHome.class);
                            // Same task reset as cancel, so after a successful booking the user
                            // starts fresh from SpaHome.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();

                        }
                    });
                    d.show();



                }
                else
                {
                    // Shown for any non-1 status, with an empty title.
                    Utils.showIosAlert(SericeRivision.this,"","Please try again later");

                }





            } catch (JSONException e) {
                e.printStackTrace();
            }








        }

    }
}
