/*
 * Shows a staff-recommended product image under a title taken from intent extras, and can send a
 * pick-up request for that product. navigate builds the launch intent with four extras, and
 * onCreate reads them back. The click handler checks a stored slc_id preference: with no value it
 * offers a login, and with a value it runs pickAsync, which posts the product, client and staff
 * ids and reports the server's status in an alert. The request URL also contains Globals.SALON_ID
 * and Globals.STAFF_ID_2, the second of which Staff2List sets when it loads its module.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.utilslib.Utils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffProduct extends Activity implements View.OnClickListener {

    ImageView staffProduct;
    String url, staffid;
    Context ctx;
    String proId;
    Button pickup;

    private static final String PROD_NAME = "prod_name";
    private static final String IMAGE = "image";
    private static final String PROD_ID = "prod_id";
    private static final String STAFF_ID = "staff_id";
    /**
     * Request code for the Login screen; onActivityResult only logs the code and result it gets
     * back.
     */
    private static final int _250 = 250;

    /**
     * The only place these four extra keys are written; onCreate reads them back with the same
     * constants.
     */
    public static void navigate(Context con, String prod_name, String image, String prod_id, String staff_id) {
        Intent intent = new Intent(con, StaffProduct.class);
        intent.putExtra(PROD_NAME, prod_name);
        intent.putExtra(IMAGE, image);
        intent.putExtra(PROD_ID, prod_id);
        intent.putExtra(STAFF_ID, staff_id);
        con.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_product_desc);
        ctx = this;

        String title = getIntent().getStringExtra(PROD_NAME);
        proId = getIntent().getStringExtra(PROD_ID);
        staffid = getIntent().getStringExtra(STAFF_ID);

        pickup = (Button) findViewById(R.id.pick_up);
        // The button starts hidden, so onClick runs only if something makes it visible again; the
        // listener is attached either way.
        pickup.setVisibility(View.GONE);
        pickup.setOnClickListener(this);

        // A missing or empty product name falls back to the title "Product".
        if (title == null || title.length() == 0)
            title = "Product";
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(StaffProduct.this, title);
        url = getIntent().getStringExtra(IMAGE);
        staffProduct = (ImageView) findViewById(R.id.product_image);
        Picasso.get().load(url).into(staffProduct);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must pick one button:
     * Cancel closes this screen, and Login sets LOGIN_TYPE to 5 and opens Login for a result with
     * request code 250.
     */
    private void showAlert(String sTitle, String sMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(sTitle);
        dialog.setMessage(sMessage);
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setPositiveButton("Login", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Globals.LOGIN_TYPE = 5;
                startActivityForResult(new Intent(ctx, Login.class), _250);
            }
        });
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        // A stored slc_id marks a logged-in client and is sent as the client id in the pick-up
        // request.
        if (Globals.loadPreferences(ctx, "slc_id").isEmpty() || Globals.loadPreferences(ctx, "slc_id") == null)
            showAlert("Pick up", "Please login to pick up the product");
        else {
            final Calendar c = Calendar.getInstance();
            Log.d("Date", c.getTime() + "");
            new pickAsync().execute();
        }
    }

    /**
     * Only logs the result, so after logging in the user stays here and must tap pick-up again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Globals.log("requestCode : " + requestCode);
        Globals.log("resultCode : " + resultCode);
        Globals.log("data : " + data);
    }

    class pickAsync extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            final Calendar c = Calendar.getInstance();
            Log.d("Date", Globals.loadPreferences(ctx, "slc_id"));

            // Posts the product id, the client's slc_id and the staff id from the extras to the
            // insert endpoint for this salon and staff module.
            String response = ServerMethod.pickProd("https://salonapi.example/wssaloninfo/insert_staff2_products/" + Globals.SALON_ID + "/" + Globals.STAFF_ID_2, proId, Globals.loadPreferences(ctx, "slc_id"),
                    staffid);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jObj = new JSONObject(result);
                Log.e("RESULT RESULT :", result);
                // The status is compared as text, so a boolean true and the string "true" both
                // count as success; any other value, or a missing key, is not.
                if (jObj.get("status").toString().equals("true")) {
                    Utils.showIosAlertAndGoBack((Activity)ctx, "", "Your request has been sent to our team");
                } else {
                    Utils.showIosAlertAndGoBack((Activity)ctx, "", "Something went wrong!. Please try again");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
