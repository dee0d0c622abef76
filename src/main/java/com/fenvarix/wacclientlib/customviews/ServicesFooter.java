/*
 * Footer bar with four actions: go home, open contact us, open a map screen, and call the salon.
 * Construction inflates the layout into this view and binds click handlers through ButterKnife,
 * which uses ServicesFooter_ViewBinding, then requests salon information modules and keeps the
 * config phone number from the response. callUs uses whatever number that asynchronous response
 * has stored by the time it is tapped.
 */
package com.fenvarix.wacclientlib.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.fenvarix.beaconlib.BeaconUtils;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.activities.ContactUs;
import com.fenvarix.wacclientlib.constants.Constants;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFooter extends LinearLayout {

    /**
     * Null until the salon information response arrives and parses; a missing key or bad JSON
     * leaves it null.
     */
    private String configPhoneNumber;

    public ServicesFooter(Context context) {
        super(context);
        init();
    }

    public ServicesFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServicesFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ServicesFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Package-private, like the handlers, so the binding class in the same package can reach them.
     */
    void init() {
        // attachToRoot is true, so the inflated layout's views become children of this footer.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.services_footer, this, true);
        ButterKnife.bind(this, view);
        BeaconUtils.getSalonInformationModules(getContext(), LibGlobals.getSalonId(), new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // getString throws JSONException when the key is absent, which is caught and
                    // logged.
                    configPhoneNumber = jsonObject.getString(Constants.ResponseKeys.CONFIG_PHONE);
                } catch (JSONException e) {
                    Utils.log(this, "e.getMessage() : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    void home() {
        Utils.log(this, "home().");
        // Local broadcast only, seen by receivers registered in this process; it carries
        // getHideSplash set to true.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Constants.Actions.NAVIGATE_TO_SPA_HOME).putExtra("getHideSplash", true));
    }

    void contactUs() {
        Utils.log(this, "contactUs().");
        getContext().startActivity(new Intent(getContext(), ContactUs.class));
    }

    void map() {
        Utils.log(this, "map().");
        try {
            // Loads the map activity by class name at run time; if the class is not present, the
            // exception is printed and nothing opens.
            getContext().startActivity(new Intent(getContext(), Class.forName("com.fenvarix.spargosalonandspa.MapHome")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void callUs() {
        Utils.log(this, "callUs().");
        Utils.log(this, "configPhoneNumber : " + configPhoneNumber);
        // Passes the stored number as is, which is null when the response has not arrived.
        LibGlobals.call(getContext(), configPhoneNumber);
    }
}
