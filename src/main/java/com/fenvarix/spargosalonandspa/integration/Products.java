/*
 * Shows one prescription's date, stylist, notes and recommended products, and lets the user start
 * a pickup for one product or for all of them. The caller sets the static obj before launching,
 * and its id drives getPrescProducts. That task fetches the product list in the background and
 * swaps it into the static product_list that ProductsAdapter reads. Pick actions place the chosen
 * product in ProdPickup.prod_obj and start ProdPickup with request code 1. ProdPickup refills
 * product_list itself, so on RESULT_OK this activity only has to notify the adapter.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products extends Activity {
    Context ctx;
    LinearLayout mBack;
    TextView mTitle;
    ListView mProducts;
    ImageView mRefersh;
    TextView mDate;
    TextView mServiceProvider;
    EditText mNotes;
    Button mPickAllProds;
    ImageView mProdHelp;
    ProductsAdapter adapter;
    /**
     * Prescription being shown. The launching screen sets it, and onCreate closes the activity
     * when it is missing.
     */
    static PrescObj obj;
    getPrescProducts mLoadTask;

    /**
     * Static so that ProdPickup can clear and refill the same list the adapter displays; it
     * outlives any single Products instance.
     */
    static List<PrescObj> product_list = new ArrayList<PrescObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prescription_products);
        // Returns before any view is filled, since every later setup step reads obj.
        if (obj == null) { finish(); return; }
        ctx = this;
        mProducts = (ListView) findViewById(R.id.prods_listview);
        adapter = new ProductsAdapter(ctx);
        mProducts.setAdapter(adapter);
        mDate = (TextView) findViewById(R.id.date);
        mServiceProvider = (TextView) findViewById(R.id.service_provider);
        mNotes = (EditText) findViewById(R.id.presc_details);
        mProdHelp = (ImageView) findViewById(R.id.prod_help);
        mPickAllProds = (Button) findViewById(R.id.pick_all);
        mDate.setText("Date: " + obj.getCreated());
        mServiceProvider.setText("Service Provider: " + obj.getStylist());
        mNotes.setText(obj.getNote());
        mBack = (LinearLayout) findViewById(R.id.abt_back);
        mTitle = (TextView) findViewById(R.id.title);
        mRefersh = (ImageView) findViewById(R.id.refresh);
        mTitle.setText("Prescription Details");

        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Products.this.finish();
            }
        });

        mRefersh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh replaces mLoadTask, so onDestroy only cancels the most recent load.
                mLoadTask = new getPrescProducts(obj.getId());
                mLoadTask.execute();
            }
        });

        mProdHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.showIosAlert(
                        (Activity) ctx,
                        "Help",
                        "Please click the Pick up button if you would like to pickup the recommended products the next time you visit the Salon/Spa");
            }
        });

        mPickAllProds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // true when at least one product is not ordered yet
                boolean is_ordered = false;

                // Scans for any product whose is_ordered is "0". An empty list finds none and
                // takes the alert branch, so get(0) below is never reached on an empty list.
                for (int i = 0; i < product_list.size(); i++) {
                    if (product_list.get(i).getIs_ordered().equals("0")) {
                        is_ordered = true;
                        break;
                    }
                }
                if (is_ordered) {
                    // The first product is passed even if it is already ordered, because
                    // ProdPickup's all-products request reads only the prescription id from it.
                    ProdPickup.prod_obj = product_list.get(0);
                    Intent intent = new Intent(Products.this, ProdPickup.class);
                    intent.putExtra("slc_id", obj.getSlc_id());
                    intent.putExtra("is_allprod", true);
                    startActivityForResult(intent, 1);
                } else
                    Utils.showIosAlert((Activity) ctx, "Products",
                            "You're already Picked all products");
            }
        });

        // Initial load; the list shows whatever product_list already held until the task
        // completes.
        mLoadTask = new getPrescProducts(obj.getId());
        mLoadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Once the task is cancelled, onPostExecute does not run. The dialog it would have closed
        // is therefore dismissed here, so it is not left showing over a destroyed activity.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
            if (mLoadTask.pd != null && mLoadTask.pd.isShowing())
                mLoadTask.pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)// ProductPick
        {
            if (resultCode == RESULT_OK) {
                // ProdPickup has already reloaded product_list in place, so a redraw is enough.
                // Other result codes leave the list untouched.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Visibility depends only on the first product: the button is hidden when the list is empty or
     * that product is not ordered yet, and shown otherwise.
     */
    void setPickAll() {
        if (product_list.size() == 0)
            mPickAllProds.setVisibility(View.INVISIBLE);
        if (product_list.size() > 0)
            if (product_list.get(0).getIs_ordered().equals("0"))
                mPickAllProds.setVisibility(View.INVISIBLE);
            else
                mPickAllProds.setVisibility(View.VISIBLE);
    }

    class ProductsAdapter extends BaseAdapter {

        Context c;
        LayoutInflater li;
        TextView mProd_name;
        CheckBox mPicked;
        Button mPick;

        public ProductsAdapter(Context ctx) {
            c = ctx;
        }

        @Override
        public int getCount() {
            return product_list.size();
        }

        @Override
        public Object getItem(int arg0) {

            // Returns the position itself rather than the PrescObj.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View arg1, ViewGroup arg2) {

            // Inflates a new row on every call and ignores the recycled view, so each row gets
            // fresh widgets and a fresh listener. The view fields are overwritten for each row and
            // only used within this call.
            li = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            arg1 = li.inflate(R.layout.presc_proditem, null);
            mProd_name = (TextView) arg1.findViewById(R.id.prod_name);
            mPick = (Button) arg1.findViewById(R.id.pick);
            mPicked = (CheckBox) arg1.findViewById(R.id.picked);
            mProd_name.setText(product_list.get(position).getProduct_name());
            // is_ordered "0" shows the Pick button; any other value shows the checked box instead.
            if (product_list.get(position).getIs_ordered().equals("0")) {
                mPicked.setVisibility(View.GONE);
                mPick.setVisibility(View.VISIBLE);
            } else {
                mPicked.setVisibility(View.VISIBLE);
                mPick.setVisibility(View.GONE);
            }

            mPick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The handler uses the final position rather than the shared view fields, and
                    // reads the list when clicked.
                    ProdPickup.prod_obj = product_list.get(position);
                    Intent intent = new Intent(Products.this, ProdPickup.class);
                    intent.putExtra("slc_id", obj.getSlc_id());
                    intent.putExtra("is_allprod", false);
                    startActivityForResult(intent, 1);
                }
            });
            return arg1;
        }

    }

    /**
     * Fetches the products for the given prescription id in the background into a task-local list.
     * It then swaps that list into product_list on the UI thread, so the adapter never sees a
     * half-filled list.
     */
    class getPrescProducts extends AsyncTask<Void, Integer, Integer> {
        String presc_id;

        public getPrescProducts(String id) {
            presc_id = id;
        }

        ProgressDialog pd;
        List<PrescObj> loaded = new ArrayList<PrescObj>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Products.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            int status = 1;

            String url = Globals.INTEGRATION_PRESC_PRODS + presc_id;
            String res = ServerMethod.getSourceCode(url);
            Log.v("mirek","presc prods res url:"+Globals.INTEGRATION_PRESC_PRODS +presc_id);
            // Entries parsed before a JSON error stay in loaded and are still published, while a
            // status of false yields an empty list.
            loaded.clear();
            try {
                JSONObject obj = new JSONObject(res);
                boolean is_array = obj.getBoolean("status");
                if (is_array) {

                    JSONArray jarray = obj.getJSONArray("products");

                    for (int i = 0; i < jarray.length(); i++) {
                        PrescObj obj1 = new PrescObj();
                        JSONObject j = jarray.getJSONObject(i);
                        obj1.setPresc_product_id(j.getString("prescription_product_id"));
                        obj1.setStaff_product_id(j.getString("staff_product_id"));
                        obj1.setPrescription_id(j.getString("prescription_id"));
                        obj1.setCreated_on(j.getString("created_on"));
                        obj1.setProduct_name(j.getString("product_name"));
                        obj1.setProduct_description(j
                                .getString("product_description"));
                        obj1.setIs_ordered(j.getString("is_ordered"));
                        obj1.setIs_delivered(j.getString("is_delivered"));

                        loaded.add(obj1);
                    }

                    status = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = 1;
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The result code is ignored: product_list is always replaced, even by an empty list
            // after a failed load.
            pd.cancel();
            product_list.clear();
            product_list.addAll(loaded);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }
}
