/*
 * Downloads the specials for the salon and the module passed in the intent, and shows each one as
 * a row with a title and an image; tapping a row opens a detail activity. DownloadFilesTask runs
 * in AsyncTask order. onPreExecute shows a progress dialog and clears mylist. doInBackground
 * fetches a JSON array and turns each element into one map. onPostExecute shows an alert that goes
 * back when nothing loaded, or else attaches a SpecialsAdapter that reads mylist directly.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.LibServerMethod;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialsActivity extends BaseActivity {
    Context ctx;
    ListView lv;
    /**
     * Holds one map per special, keyed by the JSON field names. It is filled on the background
     * thread and read by the adapter only after onPostExecute.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    SpecialsAdapter adapter;
    int module_id = 0;
    List<String> list;
    String titleStr="";

    @Override
    protected String getActivityTitle() {
        return titleStr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the title is already set if the base class calls
        // getActivityTitle during its own onCreate.
        titleStr = getIntent().getExtras().getString("title");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.specials);
        // The background drawable is resolved by the name "background_bg" in the running app's
        // package, so the host app must supply it.
        findViewById(R.id.ll_main).setBackgroundResource(getResources().getIdentifier
                ("background_bg", "drawable", getPackageName()));
        lv = (ListView) findViewById(R.id.listView1);
        ctx = this;
        // Becomes the last segment of the request path.
        module_id = getIntent().getExtras().getInt("module_id");
        new DownloadFilesTask().execute();
    }

    class SpecialsAdapter extends BaseAdapter {

        Context ct;

        public SpecialsAdapter(Context c) {
            ct = c;
        }

        TextView title;
        ImageView arrow;
        LayoutInflater li;

        @Override
        public int getCount() {
            return mylist.size();

        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the row's map.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new row on every call; convertView is not reused.
            View v = li.inflate(R.layout.special_listitem_wcl, null);
            arrow = (ImageView) v.findViewById(R.id.sp_arrow);
            String imageName = mylist.get(position).get("specials_image");
            // Loads the image only for a non-empty name, appended to LibGlobals.IMAGE_UPLOAD; the
            // row's ImageView field is named arrow.
            if (imageName != null && !TextUtils.isEmpty(imageName))
                LibGlobals.setImageFromUrl(ct,(LibGlobals.IMAGE_UPLOAD + imageName), arrow);
            title = (TextView) v.findViewById(R.id.sp_title);
            title.setText(mylist.get(position).get("specials_title"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LibGlobals.Special_Image = "";
                    // The target is named by a class-name string, so it must exist in the host
                    // app. Its details go both into extras and into LibGlobals static fields.
                    Intent send = new Intent().setClassName(SpecialsActivity.this, "com.fenvarix.spargosalonandspa.modules.SpecialsImage");
                    send.putExtra("image", mylist.get(position).get("specials_image"));
                    LibGlobals.Special_Image = mylist.get(position).get("specials_image");
                    send.putExtra("title", mylist.get(position).get("specials_title"));
                    send.putExtra("content", mylist.get(position).get("specials_description"));
                    send.putExtra("unique_code", mylist.get(position).get("unique_code"));
                    LibGlobals.Specials_Title = mylist.get(position).get("specials_title");
                    LibGlobals.Specials_Desc = mylist.get(position).get("specials_description");
                    startActivity(send);
                }
            });

            return v;
        }
    }

    private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();
            // A JSONException in doInBackground keeps only the rows parsed before it, so a failure
            // on the first element also ends up here.
            if (mylist.size() == 0) {
                LibGlobals.showAlertAndGoBack(SpecialsActivity.this, titleStr,
                        "There are no " + titleStr + " currently. Please check back later.");
            } else {
                adapter = new SpecialsAdapter(ctx);
                lv.setAdapter(adapter);
            }
        }

        ProgressDialog pd;

        protected void onPreExecute() {
            super.onPreExecute();

            pd = new CustomProgressDialog(SpecialsActivity.this);
            pd.setMessage("Loading..");
            pd.show();
            // Cleared on the UI thread before the fetch, so rows from an earlier run are not shown
            // twice.
            mylist.clear();

        }

        protected Boolean doInBackground(Void... params) {

            // The path is the salon id, then the module id, each followed by a slash.
            String urlStr = "https://salon-service.example/wsspecials/specials_list/" + LibGlobals.getSalonId() + "/" + module_id + "/";
            String response = LibServerMethod.getSourceCode(urlStr);

            Log.d("EX", "" + response);

            JSONArray jsonarray;
            try {
                jsonarray = new JSONArray(response);
                Log.d("EX", "" + jsonarray.length());

                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> maplist = new HashMap<String, String>();

                    JSONObject json = jsonarray.getJSONObject(i);

                    // getString throws when a field is missing, which stops parsing at that
                    // element through the catch below.
                    maplist.put("specials_id", json.getString("specials_id"));
                    maplist.put("specials_title", json.getString("specials_title"));
                    maplist.put("specials_description", json.getString("specials_description"));
                    maplist.put("specials_image", json.getString("specials_image"));
                    maplist.put("unique_code", json.getString("unique_code"));

                    mylist.add(maplist);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onPostExecute decides what to show from mylist's size, not from this return value.
            return null;
        }
    }
}
