/*
 * Shows the online-booking screen where a customer browses service categories as tabs and moves on
 * to choosing providers. onCreate empties the shared category lists in Globals, then sets up a
 * custom action bar with a cart badge that counts the services in ServiceGlobals.savedList plus
 * their add-ons. It wires the back, cancel, cart and next controls and attaches TabsPagerAdapter
 * to the ViewPager and TabLayout. Last, it starts ServiceTypeAsync, which posts the salon id to
 * the server, fills Globals.mylist and Globals.mylistid, refreshes the adapter and builds the tab
 * titles. A local "REFRESH_SCROLL_SERVICE" broadcast relaunches the screen, and onDestroy
 * unregisters that receiver.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollService extends AppCompatActivity implements ActionBar.TabListener {

    TextView nextTV;
    ProgressDialog progressDialog;
    String[] tabs;

    String client_id,slc_id;

    LinearLayout bg;
    private ViewPager viewPager;
    androidx.appcompat.app.ActionBar actionBar;
    TextView cancel;
    /**
     * Static, so code outside this instance can reach the current screen; ServiceTypeAsync casts
     * it to Activity to show the server's error alert.
     */
    public static Context  ctx;
    /**
     * Static badge view for the cart count, taken from the custom action-bar view in onCreate.
     */
    public static TextView textcount;
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_service1);
        ctx = ScrollService.this;


        // ServiceTypeAsync appends to these lists, so without clearing them a recreated screen,
        // such as one relaunched by the refresh broadcast, would show each category twice;
        // mylistid is cleared together with mylist so the two stay index-aligned.
        if (Globals.mylist.size() >0) {
            Globals.mylist.clear();
            Globals.mylistid.clear();
        }


        nextTV = (TextView) findViewById(R.id.nextTV);
        cancel = (TextView) findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new  Intent(getApplicationContext(),SpaHome.class);
                // NEW_TASK with CLEAR_TASK replaces the whole task with SpaHome, unlike the back
                // paths, which reuse an existing SpaHome; cancel also leaves savedList and the
                // count as they are.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        client_id = Globals.loadPreferences(ctx, "client_id");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Services..");
        // Not cancelable, so the user waits until onPostExecute dismisses it after the categories
        // load.
        progressDialog.setCancelable(false);

        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getSupportActionBar();


        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.header1);
        //to remove default extra space of Actionbar
        Toolbar parent =(Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        //to set background of action bar
        actionBar.setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.top_bar));

        View customView=actionBar.getCustomView();

        TextView edTitle = (TextView) customView.findViewById(R.id.title);
        textcount= (TextView) customView.findViewById(R.id.textcount);

        try {

            JSONArray jsonarray = new JSONArray();


            // counts the selected services together with their add-ons
            int count=0;
            // Each saved service adds one and each of its add-ons adds one more; for example, a
            // service with 2 add-ons plus a service with none gives 1+2+1 = 4.
            for ( int i=0; i < ServiceGlobals.savedList.size(); i++) {
                count++;
                Log.e("VRV", ServiceGlobals.savedList.get(i).ID + " ==> " + ServiceGlobals.savedList.get(i).NAME);
                for (int j = 0; j < ServiceGlobals.savedList.get(i).maddonlist.size(); j++) {
                    count++;

                    Log.d("VRV", ServiceGlobals.savedList.get(i).maddonlist.get(j).addonId + " ==> " + ServiceGlobals.savedList.get(i).maddonlist.get(j).addonName);
                }


            }



            // INVISIBLE rather than GONE keeps the badge's space in the header;
            // ServiceGlobals.count mirrors the number shown so other screens can read it.
            if (count==0) {
                textcount.setVisibility(View.INVISIBLE);
                ServiceGlobals.count=0;

            } else {
                textcount.setVisibility(View.VISIBLE);
                textcount.setText(""+count);
                ServiceGlobals.count=count;
            }

        } catch (Exception e) {

            Log.i("VRV", "Exception :: " + e.getMessage());
        }
        edTitle.setText("Services");
        edTitle.setTypeface(Typeface
                .createFromAsset(ScrollService.this.getAssets(),"OpenSans-Bold.ttf"));

        ImageView image = (ImageView) customView.findViewById(R.id.abt_back_img);
        ImageView image1 = (ImageView) customView.findViewById(R.id.count);

        image1.setVisibility(View.VISIBLE);
        image1.setImageResource(R.drawable.cart_icon);

        image.setBackground(getResources().getDrawable(R.drawable.backnew));


        RelativeLayout layout= (RelativeLayout) customView.findViewById(R.id.addcart);
        // In single-service mode the cart button is hidden but still takes up its space.
        if (Globals.isSingleService(this)){
            layout.setVisibility(View.INVISIBLE);
        }else {
            layout.setVisibility(View.VISIBLE);
        }
        LinearLayout left = (LinearLayout) customView.findViewById(R.id.abt_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow drops the whole selection and the cached categories and resets
                // hideSplash before returning to SpaHome; CLEAR_TOP with SINGLE_TOP reuses an
                // existing SpaHome and removes the activities above it.
                ServiceGlobals.savedList.clear();
                ServiceGlobals.count=0;
                Globals.hideSplash = false;
                Globals.mylist.clear();
                Globals.mylistid.clear();

                Intent intent = new  Intent(getApplicationContext(),SpaHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cart opens ClearService and closes this screen, so returning from there does
                // not come back here.
                Intent i = new Intent(ScrollService.this,ClearService.class);
                startActivity(i);
                finish();
            }
        });

        nextTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Only whole services in savedList count here, so the user cannot go on with
                // nothing selected; otherwise a one-button dialog explains why, with the second
                // divider and the cancel button hidden.
                if (ServiceGlobals.savedList.size() > 0) {

                    Intent i=new Intent(ScrollService.this,ServiceProviders.class);
                    startActivity(i);
                }else{
                    final  Dialog di = new Dialog(ScrollService.this);
                    di.setCancelable(false);
                    di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    di.setContentView(R.layout.optionaldialog);
                    TextView ed = (TextView) di.findViewById(R.id.text_dialog);
                    ed.setText("Please select at least one service");
                    Button btn_dialog = (Button) di.findViewById(R.id.btn_dialog);
                    View view1 = (View) di.findViewById(R.id.view1);
                    View view = (View) di.findViewById(R.id.view);
                    view1.setVisibility(View.INVISIBLE);
                    btn_dialog.setText("OK");

                    Button btncancel = (Button) di.findViewById(R.id.cancel);
                    btncancel.setVisibility(View.GONE);
                    btn_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            di.dismiss();
                        }
                    });
                    di.show();
                }

            }
        });

        // The adapter and tabLayout must exist before ServiceTypeAsync runs, because its
        // onPostExecute refreshes mAdapter and then labels tabLayout's tabs.
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);


        new ServiceTypeAsync().execute();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The receiver is kept in a field so onDestroy can unregister it; on the broadcast the
        // screen restarts itself with the same intent, and the new instance clears and reloads the
        // categories.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ScrollService.this.startActivity(ScrollService.this.getIntent());
                ScrollService.this.finish();
            }
        }, new IntentFilter("REFRESH_SCROLL_SERVICE"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super discards all saved state, so a recreated screen starts
        // fresh instead of restoring old pager fragments.
        outState.clear();
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * Gives tab i the title Globals.mylist[i], so it needs the pager to already have a tab for
     * every category, which is why it runs after notifyDataSetChanged.
     */
    void setupTabs(){
        ArrayList<String> categories = Globals.mylist;
        for (int i = 0; i < categories.size(); i++) {
            View tabInit = LayoutInflater.from(this).inflate(R.layout.book_online_tab_item, null);
            TextView title = (TextView) tabInit.findViewById(R.id.tv_tab_title);
            title.setText(categories.get(i));
            tabLayout.getTabAt(i).setCustomView(tabInit);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the same cleanup as the back arrow then runs, and
        // SpaHome is brought forward.
        super.onBackPressed();
        ServiceGlobals.savedList.clear();
        ServiceGlobals.count=0;
        Globals.hideSplash = false;
        Globals.mylist.clear();
        Globals.mylistid.clear();

        Intent intent = new  Intent(getApplicationContext(),SpaHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    private TabsPagerAdapter mAdapter;
    private TabLayout tabLayout;
    List<Servicetype> serviceArray = new ArrayList<Servicetype>();

    /**
     * Loads the category list off the main thread while the progress dialog blocks the screen; the
     * result string is parsed on the main thread in onPostExecute.
     */
    class ServiceTypeAsync extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {


            String results = null;
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // The request carries only the salon id and the API key as form pairs.
            nameValuePair.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
            nameValuePair.add(new BasicNameValuePair("Api-Key","YOUR_API_KEY"));
            results = ServerMethod.postData("https://catalog.example/api/onlinebooking/categories", nameValuePair);
            Log.d("mssg back",results);


            return results;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            Log.d("mssg",results);


            Log.d("mssg", Globals.mylist.size()+"");
            try {
                // The reply is expected to hold a boolean "status", plus a "categories" array of
                // objects with "category_id" and "category_name" when it is true, or a "message"
                // when it is false.
                JSONObject json_data = new JSONObject(results);

                boolean status = json_data.getBoolean("status");

                if (status) {

                    JSONArray jArray = json_data.getJSONArray("categories");

                    for ( int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonobject = jArray.getJSONObject(i);

                        Servicetype serviceType = new Servicetype();
                        serviceType.categoryIid = jsonobject.getString("category_id");
                        serviceType.categoryCclassname = jsonobject.getString("category_name");
                        // The name and id go in at the same index, so mylist[i] and mylistid[i]
                        // describe the same category.
                        Globals.mylist.add(jsonobject.getString("category_name"));
                        Globals.mylistid.add(jsonobject.getString("category_id"));
                        Log.d("mylist", jsonobject.getString("category_name"));
                        serviceArray.add(serviceType);

                    }
                } else {
                    Utils.showIosAlert((Activity) ScrollService.ctx, "", json_data.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            mAdapter.notifyDataSetChanged();



            setupTabs();


            progressDialog.dismiss();

        }
    }
}
