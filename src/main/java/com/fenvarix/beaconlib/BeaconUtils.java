/*
 * Starts check-ins, calls the check-in web service and stores beacon data on the device.
 * performAutoCheckIn and performManualCheckIn differ only in three flags and both feed
 * performCheckIn, which arms the shared BeaconTracker and GeoFenceTracker singletons. When the
 * geofence fires, checkForUnCheckedAppts asks the server whether a check-in applies, asks the user
 * to confirm, and then makeCheckInServiceCall posts to an endpoint chosen by check-in type. Beacon
 * data is kept as one Gson-serialized map of salon id to BeaconData in a single preference entry,
 * and getBeaconDistance turns signal strength into a rough distance.
 */
package com.fenvarix.beaconlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.estimote.coresdk.recognition.packets.Beacon;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.beaconlib.pojos.BeaconData;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.pojos.NormalResponseVo;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconUtils {

    /**
     * Silent variant: no GPS dialog, no progress dialog, and not flagged manual, so a user far
     * from every salon gets no alert.
     */
    public static void performAutoCheckIn(Activity activity, String eventId, ArrayList<LatLng> salonLocations, String major, String minor) {
        boolean showGpsNotEnabledDialog = false;
        boolean showProgressDialog = false;
        boolean isFromManualCheckIN = false;

        performCheckIn(activity, salonLocations, showGpsNotEnabledDialog, showProgressDialog, isFromManualCheckIN, eventId, major, minor);
    }

    /**
     * Interactive variant: the GPS and progress dialogs are shown, and the manual flag later makes
     * GeoFenceTracker show a not-near alert and send the "manual" type, whose server failure
     * message is shown to the user.
     */
    public static void performManualCheckIn(Activity activity, String eventId, ArrayList<LatLng> salonLocations, String major, String minor) {
        boolean showGpsNotEnabledDialog = true;
        boolean showProgressDialog = true;
        boolean isFromManualCheckIN = true;
        performCheckIn(activity, salonLocations, showGpsNotEnabledDialog, showProgressDialog, isFromManualCheckIN, eventId, major, minor);
    }

    /**
     * Arms beacon and geofence check-in together, and each can start the confirmation flow on its
     * own. Both trackers are singletons, so each call reconfigures the same instances rather than
     * creating new ones.
     */
    private static void performCheckIn(Activity activity, ArrayList<LatLng> salonLocations, boolean showGpsNotEnabledDialog, boolean showProgressDialog, boolean isFromManualCheckIN, String eventId, String major, String minor) {
        // Beacon Tracking
        BeaconTracker beaconTracker = BeaconTracker.getInstance(activity, eventId);
        // For triggering checkIn from Beacon, if discovered
        beaconTracker.enableCheckInBeacon(true, true, isFromManualCheckIN, major, minor);

        // GeoFence Tracking
        GeoFenceTracker geoFenceTracker = GeoFenceTracker.getInstance(activity);
        // These flags are read while start() runs, so they must be set before it. The singleton
        // otherwise keeps whatever the previous call set.
        geoFenceTracker.showGpsNotEnabledDialog(showGpsNotEnabledDialog);
        geoFenceTracker.showProgressDialogUntilGettingLocation(showProgressDialog);
        geoFenceTracker.start();
        // Called after start(). It clears the static geo-triggered flag, so each perform call
        // allows one new prompt. The third argument makes the geofence skip its prompt while
        // BeaconTracker reports a beacon check-in.
        geoFenceTracker.enableCheckIn(true, salonLocations, true, isFromManualCheckIN, eventId, major, minor);
    }

    public static void getSalonInformationModules(Context context, String salon_id, ServiceResponseListener responseListener) {

        // The salon id is appended as a path segment and no parameter map is sent; the response
        // goes straight to the caller's listener.
        String url = "https://service.example/wssaloninfomodules/get_salon_information_modules/" + salon_id;
        Utils.makeServiceCall(context, url, null, responseListener);
    }

    /**
     * A blocking form POST: execute waits for the server, so the calling thread is held for the
     * whole round trip. It returns the body as text, or an empty string if anything fails.
     */
    public static String getBeaconInfo(String url, String major, String minor) {

        String resultString = "";

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);

        try {

            List<NameValuePair> paramsList = new ArrayList<NameValuePair>(1);
            paramsList.add(new BasicNameValuePair("major", major));
            paramsList.add(new BasicNameValuePair("minor", minor));

            // The body is form-encoded as major and minor fields in UTF-8.
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
            post.setEntity(ent);

            HttpResponse responsePOST = client.execute(post);
            HttpEntity entity = responsePOST.getEntity();
            InputStream inputStream = entity.getContent();
            resultString = Utils.generateString(inputStream);
        } catch (Exception e) {
            // Any failure (connection, missing entity, stream read) yields the empty string, the
            // same value as an empty response body.
            return resultString;
        }
        return resultString;

    }


    /**
     * Read-modify-write of the whole map. Entries are keyed by salon id, so saving a second
     * BeaconData for the same salon replaces the first, while other salons' entries are kept.
     */
    public static void saveBeaconsDataToSp(Context context, BeaconData beaconData) {
        HashMap<String, BeaconData> beaconsHM = getBeaconsDataHM(context);
        beaconsHM.put(beaconData.getSalonId(), beaconData);
        String beaconsHMString = new Gson().toJson(beaconsHM);
        Utils.savePreferences(context, "BeaconsData", beaconsHMString);
    }

    /**
     * Never returns null for a missing or empty preference; it returns a fresh empty map so
     * saveBeaconsDataToSp can put into it directly.
     */
    public static HashMap<String, BeaconData> getBeaconsDataHM(Context context) {
        String beaconsHMString = Utils.loadPreferences(context, "BeaconsData");
        Utils.log(null, "????? - beaconsHmString : " + beaconsHMString);
        HashMap<String, BeaconData> beaconsHM;
        if (TextUtils.isEmpty(beaconsHMString)) {
            // Return empty HashMap, Otherwise code will crash
            beaconsHM = new HashMap<>();
        } else {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds BeaconData
            // values instead of plain maps.
            Type collectionType = new TypeToken<HashMap<String, BeaconData>>() {
            }.getType();
            beaconsHM = new Gson().fromJson(beaconsHMString, collectionType);
        }

        return beaconsHM;
    }


    /**
     * The result is relative to the beacon's measured-power reference: it is 1 when the RSSI
     * equals the measured power and grows as the signal weakens.
     */
    public static double getBeaconDistance(Beacon beacon) {
        int rssi = beacon.getRssi();
        int measuredPower = beacon.getMeasuredPower();
        double accuracy = getDistance(rssi, measuredPower);
        return accuracy;
    }

    /**
     * Log-distance model with path-loss exponent 2: 10^((txPower − rssi) / 20). With txPower −59:
     * an rssi of −79 gives 20/20 = 1, so 10; −69 gives 0.5, about 3.16; −59 gives 1. The double
     * cast keeps the division fractional.
     */
    private static double getDistance(int rssi, int txPower) {
        // Estimated distance from the signal loss between measured power and RSSI
        return Math.pow(10d, ((double) txPower - rssi) / (10 * 2));
    }


    /**
     * Asks the server about the salon and slc id. On a true status it posts a notification and a
     * Yes/No dialog, and Yes sends the check-in for the given type.
     */
    public static void checkForUnCheckedAppts(final Activity activity, final String checkInType, final String major, final String minor, final String salonId, final String slcId, final String clientId) {
        Utils.log(null, "checkForUnCheckedAppts");

        Utils.log(null, "checkInType : " + checkInType);

        // The salon id is sent twice, as the last path segment and as a form field.
        String url = "https://service.example/mobile_checkin/checkForUncheckedAppointments/" + salonId;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("slc_id", slcId);
        hashMap.put("salon_id", salonId);
        Utils.makeServiceCall(activity, url, hashMap, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                Utils.log(this, "CHECK_FOR_UNCHECKED_APPOINTMENTS :: response : " + response);
                NormalResponseVo normalResponseVo = Utils.getSpecificVo(response, NormalResponseVo.class);
                if (normalResponseVo.getStatus()) {

                    Utils.showNotification(activity, "Check in", "You are close to the salon.");

                    // Showing a dialog for a finishing activity would fail, so the dialog is
                    // skipped; the notification above is still posted.
                    if (!activity.isFinishing()) {
                        try {
                            Dialog dialog = Utils.generateIosDialog(activity, "Check in", "Do you want to Check in ?", "Yes", "No", new CustomDialogButtonClicksListener() {
                                @Override
                                public void positiveButtonClick() {
                                    Utils.log(this, "checkInType : " + checkInType);
                                    // Only "geo", "manual" and "beacon" lead to a call, and any
                                    // other value does nothing. Only the beacon endpoint receives
                                    // major and minor; the others pass nulls, which
                                    // makeCheckInServiceCall then omits.
                                    switch (checkInType) {
                                        case "geo":
                                            makeCheckInServiceCall(activity, "https://service.example/mobile_checkin/checkInGeoFence_for_multilocation",
                                                    null, null, slcId, salonId, clientId);
                                            break;
                                        case "manual":
                                            makeCheckInServiceCall(activity, "https://service.example/mobile_checkin/checkInManual_for_multilocation",
                                                    null, null, slcId, salonId, clientId);
                                            break;
                                        case "beacon":
                                            makeCheckInServiceCall(activity, "https://service.example/mobile_checkin/checkInBeacon_for_multilocation",
                                                    major, minor, slcId, salonId, clientId);
                                            break;
                                    }
                                }

                                @Override
                                public void negativeButtonClick() {
                                }
                            }, -1);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (checkInType.equals("manual")) {
                    // A false status is reported to the user only for manual check-ins; geo and
                    // beacon attempts end silently.
                    Utils.showIosAlert(activity, "Check In", normalResponseVo.getMessage(), true);
                }
            }
        });
    }

    /**
     * Posts the slc, salon and client ids to the given endpoint and shows the server's "message"
     * in an alert with an empty title.
     */
    private static void makeCheckInServiceCall(final Activity activity, String url, final String major, final String minor, String slcId, String salonId, String clientId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("slc_id", slcId);
        hashMap.put("salon_id", salonId);
        hashMap.put("client_id", clientId);
        // Both values are needed: if either is null, neither field is sent.
        if (major != null && minor != null) {
            hashMap.put("major", major);
            hashMap.put("minor", minor);
        }

        Utils.makeServiceCall(activity, url, hashMap, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                Utils.log(null, "????? - response" + response);
                try {

                    // A body that is not a JSON object, or that has no "message" key, throws
                    // JSONException. It is logged, and no alert appears.
                    JSONObject jsonObject = new JSONObject(response);
                    Utils.log(null, "????? - above ios alert");
                    Utils.showIosAlert(activity, "", jsonObject.getString("message"));
                } catch (JSONException e) {
                    Utils.log(null, "????? - e.getMessage()" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

}
