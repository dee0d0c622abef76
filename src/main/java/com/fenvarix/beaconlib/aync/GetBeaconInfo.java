/*
 * Fetches the details of one detected beacon in the background and, when the server reply has a
 * true status, shows a full-screen alert with the offer's title and image. The constructor stores
 * the context, beacon major and minor, and salon id. doInBackground builds a salon-specific
 * request through BeaconUtils.getBeaconInfo. onPostExecute then parses the reply on the main
 * thread and hands the fields to showAlert. showAlert needs the context to still be able to host a
 * dialog window.
 */
package com.fenvarix.beaconlib.aync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.beaconlib.BeaconUtils;
import com.fenvarix.beaconlib.R;
import com.fenvarix.utilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBeaconInfo extends AsyncTask<Void, String, String> {

    /**
     * Beacon identifiers, passed unchanged to BeaconUtils.getBeaconInfo as the request parameters.
     */
    String major, minor;
    private Context context;
    private String salonId;

    public GetBeaconInfo(Context context,String major, String minor, String salonId) {
        this.context=context;
        this.major = major;
        this.minor = minor;
        this.salonId=salonId;

    }

    @Override

    protected String doInBackground(Void... params) {

        // The endpoint path is the fixed base, a slash, salonId and a trailing slash, so each
        // salon gets its own URL segment.
        return BeaconUtils.getBeaconInfo("https://beacons.example/wsbeacons/get_beacon_info"+"/"+salonId+"/", major, minor);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        Utils.log(this,"result : "+result);

        try {
        JSONObject jo=   new JSONObject(result);

            // A false status shows nothing. A reply that is not a JSON object, or that lacks
            // status or any of the three string keys, throws JSONException, which is only printed,
            // so no dialog appears.
            if(jo.getBoolean("status")){

                showAlert(jo.getString("beacon_name"),jo.getString("special_title"),jo.getString("special_image"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }




    public void showAlert(String name,String specilaText,String img_url)
    {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.beacon_alert_beacon_lib);


        Window window = dialog.getWindow();
        // Filling the whole window and clearing its background leaves only the layout's own views
        // visible over the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView tv_title =(TextView) dialog.findViewById(R.id.tv_title);

        tv_title.setText(specilaText);
        // On Android O and later, the title gets equal padding on all four sides, taken from the
        // _20sdp dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tv_title.setPadding( getPaddingValue(context), getPaddingValue(context), getPaddingValue(context), getPaddingValue(context));
        }

        ImageView image =(ImageView) dialog.findViewById(R.id.image);
        // An empty URL skips Picasso, so the image view keeps whatever the layout gives it;
        // otherwise the loading icon shows until the download finishes.
        if(img_url.length()>0)

            Picasso.get().load(img_url).placeholder(R.drawable.loading_icon_bl).into(image);


        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        // Back presses and outside taps cannot close the alert, so the OK button is the only way
        // to dismiss it.
        dialog.setCancelable(false);
        // Any exception thrown while showing the dialog is printed and swallowed, so the task ends
        // without a crash and without an alert.
        try {
            dialog.show();
        }catch (Exception e){

            e.printStackTrace();
        }


    }

    private int getPaddingValue(Context context) {

        // getDimension returns pixels as a float for the current screen; the cast drops the
        // fraction, so 52.5 px becomes 52.
        return (int) context.getResources().getDimension(R.dimen._20sdp);

    }

}
