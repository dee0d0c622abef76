/*
 * Shows the menu categories of one module and opens the items of a chosen category. onCreate reads
 * the title and module_id extras. A background task then fetches the category JSON into mylist and
 * attaches the list adapter once it finishes. A tap on a row starts a second task that refills the
 * static al list with that category's items, then starts MenuSubCategory for a result under
 * request code 111; that screen reads al directly. A RESULT_OK from that screen is handed back to
 * this activity's caller.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu extends Activity {

    // defaults
    static Activity menuactivity;
    /**
     * MenuSubCategory takes this exact object as its own list rather than a copy, so every later
     * download also changes the rows that screen holds.
     */
    static ArrayList<MenuObj> al = new ArrayList<MenuObj>();

    // declarations
    Context ctx;
    SampleAdapter adapter;
    ListView lv;
    TextView moduleTitle;
    /**
     * Stays 0 when the intent carries no module_id extra, and is part of both server URLs built
     * below.
     */
    int module_id;
    String titleStr = "Services";

    /**
     * One map per category, keyed menu_category_id and menu_category_title. It is filled on the
     * background thread and read by the adapter only after the download has finished.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    String subCategText = "", subCategTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.specials);
        ctx = this;
        menuactivity = this;
        lv = (ListView) findViewById(R.id.listView1);
        // If the extras bundle itself is absent, the exception is swallowed and the default title
        // stays. A bundle without a title key yields null instead.
        try {
            titleStr = this.getIntent().getExtras().getString("title");
        } catch (Exception ex) {
        }
        try {
            module_id = this.getIntent().getExtras().getInt("module_id");
        } catch (Exception ex) {
        }

        Header hd = (Header) findViewById(R.id.header);
        hd.setActivityAndTitle(Menu.this, titleStr);

        Footer ft = (Footer) findViewById(R.id.footer);
        ft.setActivity(Menu.this);

        // The list has no adapter until this task's onPostExecute runs.
        new DownloadFilesTask().execute();
    }

    /**
     * Loads the module's categories into mylist behind a progress dialog, then either shows the
     * list or reports that it is empty.
     */
    private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();

            // An empty list covers both a server reply with no categories and a parse failure
            // before the first row. The message is built from titleStr, for example "There is no
            // Services currently. Please check back later."
            if (mylist.size() == 0) {
                Utils.showIosAlertAndGoBack(Menu.this, "", "There is no " + titleStr + " currently. Please check back later.");
            } else {
                adapter = new SampleAdapter(ctx);
                lv.setAdapter(adapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing before each run keeps rows from an earlier download out of the list.
            mylist.clear();
            pd = new CustomProgressDialog(Menu.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        // Todo Avoid null and check null values
        @Override
        protected Boolean doInBackground(Void... arg0) {

            // For module_id 5 the URL is MENU_CATEGORY_DYN followed by 5/.
            String txt = ServerMethod.getSourceCode(Globals.MENU_CATEGORY_DYN + module_id + "/");
            try {
                JSONArray jsa = new JSONArray(txt);
                for (int i = 0; i < jsa.length(); i++) {
                    HashMap<String, String> h = new HashMap<String, String>();
                    JSONObject jso = jsa.getJSONObject(i);
                    h.put("menu_category_id", jso.getString("menu_id"));
                    h.put("menu_category_title", jso.getString("menu_title"));
                    mylist.add(h);
                }
            } catch (JSONException ex) {
                // getString throws when a key is missing; the loop then stops, and the rows added
                // so far stay in mylist and are shown.
                ex.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Adapter over mylist. getItem and getItemId both return the position, and rows are read from
     * mylist by that position.
     */
    class SampleAdapter extends BaseAdapter {

        Context ct;
        LayoutInflater li;
        TextView title;
        ImageView arrow;
        String suburl;

        public SampleAdapter(Context c) {
            ct = c;
        }

        @Override
        public int getCount() {
            return mylist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; the recycled view arg1 is not reused.
            View v = li.inflate(R.layout.special_listitem, null);

            title = (TextView) v.findViewById(R.id.sp_title);
            arrow = (ImageView) v.findViewById(R.id.sp_arrow);
            title.setText(mylist.get(arg0).get("menu_category_title"));

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = mylist.get(arg0);
                    // Stored in the activity field so DownloadSubCategory's onPostExecute can put
                    // it into the next screen's intent.
                    subCategTitle = map.get("menu_category_title");
                    // For module 5 and category id 12 this yields MENU_DETAILS_DYN followed by
                    // 5/12.
                    suburl = Globals.MENU_DETAILS_DYN + module_id + "/" + map.get("menu_category_id");
                    new DownloadSubCategory().execute(suburl);

                }
            });

            return v;
        }

    }

    /**
     * Fetches one category's items into al, then opens MenuSubCategory for a result whether or not
     * any item was parsed; that screen deals with the empty case.
     */
    private class DownloadSubCategory extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            pd.cancel();
            Intent intent = new Intent(Menu.this, MenuSubCategory.class);
            intent.putExtra("title", subCategTitle);
            // Request code 111 is the one onActivityResult checks before forwarding the choice.
            startActivityForResult(intent, 111);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Menu.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        // Todo Avoid null and check null values
        @Override
        protected Boolean doInBackground(String... arg0) {

            String txt = ServerMethod.getSourceCode(arg0[0]);
            subCategText = "";
            Globals.log(this, "arg0[0] : " + arg0[0]);

            try {
                // the static list shared with MenuSubCategory is refilled here
                al.clear();
                // Each object needs all five sub_menu keys and menu_id. A missing key throws and
                // ends the loop, leaving the earlier items in al.
                JSONArray jsa = new JSONArray(txt);
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jso = jsa.getJSONObject(i);

                    MenuObj obj = new MenuObj();
                    obj.title = jso.getString("sub_menu_title");
                    obj.desc = jso.getString("sub_menu_description");
                    obj.price = jso.getString("sub_menu_price");
                    obj.file = jso.getString("sub_menu_file");
                    obj.link = jso.getString("sub_menu_externallink");
                    obj.menuId = jso.getString("menu_id");

                    al.add(obj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Any other request code, or a result other than RESULT_OK, leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // pass the selection on and close this screen as well
                setResult(resultCode, data);
                finish();
            }
        }
    }
}
