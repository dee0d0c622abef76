/*
 * Keeps one shared tracker that downloads a salon's beacon list when Bluetooth is on, stores it
 * through BeaconUtils, and then starts an Estimote BeaconManager that ranges and monitors one
 * region per stored beacon. Ranging results and region entries both go to one matcher, which
 * compares detected beacons with every stored beacon of every stored salon. A match starts a
 * check-in or a specials fetch, each guarded by a flag so it fires once. Check-in needs
 * enableCheckInBeacon(true, ...) first, and specials need enableSpecialBeacon(true); specials are
 * also limited to once per calendar day by a saved date.
 */
package com.fenvarix.beaconlib;

import android.app.Activity;
import android.content.Context;

import com.estimote.coresdk.common.config.EstimoteSDK;
import com.estimote.coresdk.common.config.Flags;
import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.beaconlib.aync.GetBeaconInfo;
import com.fenvarix.beaconlib.pojos.BeaconData;
import com.fenvarix.beaconlib.pojos.SalonBeacon;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconTracker {

    /**
     * Preference key holding the yyyy/MM/dd date of the last specials fetch.
     */
    private static final String LAST_LAUNCH_DATE = "LAST_LAUNCH_DATE";
    private static BeaconTracker beaconTracker;
    private Context context;
    private String salonId;
    private BeaconManager beaconManager;
    /**
     * Set after the first specials call and not cleared in this class, so specials fire at most
     * once per tracker instance.
     */
    private boolean specialBeaconIdentified;
    private boolean checkInBeaconIdentified;
    /**
     * Static so isBeaconCheckInTriggered can read it without an instance; callCheckIn sets it and
     * enableCheckInBeacon clears it.
     */
    private static boolean beaconCheckInTriggered;
    private boolean enableSpecialBeacon;
    private boolean enableCheckInBeacon;
    /**
     * When true, a beacon check-in is skipped if GeoFenceTracker reports that a geo check-in
     * already happened.
     */
    private boolean checkGeoCheckInTriggeredStatus;
    private boolean isFromManualCheckIn;
    private String slcId;
    private String clientId;
    /**
     * Salon key of the last matched stored beacon, passed on to GetBeaconInfo and
     * checkForUnCheckedAppts.
     */
    private String matchedSalonId;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public static boolean isBeaconCheckInTriggered() {
        return beaconCheckInTriggered;
    }

    /**
     * The first call builds the instance, and later calls replace its context and salon id. Data
     * is fetched again only when a non-null salon id differs from the stored one or no manager
     * exists yet, for example when Bluetooth was off earlier. Passing "A" twice after scanning has
     * started does not fetch again, and passing null stores null without a fetch.
     */
    public static BeaconTracker getInstance(Context context, String salonId) {
        // get singleton instance of BeaconTracker
        if (beaconTracker == null) {
            beaconTracker = new BeaconTracker(context, salonId);
        } else {
            // set context and salon id, since new values can be passed from the clients
            boolean salonChanged = salonId != null && !salonId.equals(beaconTracker.getSalonId());
            beaconTracker.setContext(context);
            beaconTracker.setSalonId(salonId);
            if (salonChanged || beaconTracker.beaconManager == null) {
                beaconTracker.fetchBeaconData(context, salonId);
            }
        }
        return beaconTracker;
    }

    private BeaconTracker(final Context context, final String salonId) {
        this.context = context;
        this.salonId = salonId;
        fetchBeaconData(context, salonId);
    }

    /**
     * With Bluetooth off, this only logs, leaving beaconManager null so a later getInstance
     * retries. On a response, the "beacons" JSON array is turned into SalonBeacon objects, saved
     * under salonId, and scanning is restarted. A JSONException is logged and swallowed, and no
     * scanning starts for that response.
     */
    private void fetchBeaconData(final Context context, final String salonId) {
        if (Utils.isBluetoothEnabled()) {
            BeaconUtils.getSalonInformationModules(context, salonId, new ServiceResponseListener() {
                @Override
                public void onServiceResponse(String response) {
                    Utils.log(this, "getSalonInformationModules() :: response : " + response);
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        // Gson should match with server side fields
                        Gson gson = new Gson();
                        // The TypeToken gives Gson the generic element type, which erasure would
                        // otherwise lose; Gson builds an ArrayList for a List target.
                        ArrayList<SalonBeacon> salonBeaconArrayList = gson.fromJson(responseObj.getString("beacons"), new TypeToken<List<SalonBeacon>>() {
                        }.getType());
                        BeaconData beaconData = new BeaconData(salonId, salonBeaconArrayList);
                        // Saving comes before initializeBeacon because setRangingAndMonitoring
                        // reads the regions back from preferences, not from this object.
                        BeaconUtils.saveBeaconsDataToSp(context, beaconData);
                        initializeBeacon();
                    } catch (JSONException e) {
                        Utils.log(this, "e.getMessage() : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Utils.log(this, "Please Enable Bluetooth to detect Beacons.");
        }

    }

    public void enableSpecialBeacon(boolean enableSpecialBeacon) {
        this.enableSpecialBeacon = enableSpecialBeacon;
    }

    /**
     * Clears both check-in flags so the next matching check-in beacon can trigger again, and
     * stores the options callCheckIn reads.
     */
    public void enableCheckInBeacon(boolean enableCheckInBeacon, boolean checkGeoCheckInTriggeredStatus, boolean isFromManualCheckIn, String slcId, String clientId) {
        beaconCheckInTriggered = false;
        checkInBeaconIdentified = false;
        this.enableCheckInBeacon = enableCheckInBeacon;
        this.checkGeoCheckInTriggeredStatus = checkGeoCheckInTriggeredStatus;
        this.isFromManualCheckIn = isFromManualCheckIn;
        this.slcId = slcId;
        this.clientId = clientId;
    }

    private void initializeBeacon() {
        // Disconnects the previous manager so a refetch doesn't leave two managers scanning.
        if (beaconManager != null) {
            beaconManager.disconnect();
        }

        EstimoteSDK.initialize(context, "YOUR_ESTIMOTE_APP_ID", "YOUR_ESTIMOTE_APP_TOKEN");

        EstimoteSDK.enableDebugLogging(true);

        Flags.DISABLE_BATCH_SCANNING.set(true);
        Flags.DISABLE_HARDWARE_FILTERING.set(true);

        beaconManager = new BeaconManager(context);
        Utils.log(this, "Before :: beaconManager.connect()");
        // Regions are registered only once the service reports ready, since ranging and monitoring
        // run through the connected service.
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                Utils.log(this, "beaconManager.connect() - onServiceReady()");
                setRangingAndMonitoring(beaconManager);

            }
        });

        // Foreground (ranging) scan periods of 5 seconds.
        beaconManager.setForegroundScanPeriod(5000, 5000);
        // Ranging reports on every scan cycle, so the matcher runs repeatedly; the identified
        // flags stop repeated actions.
        beaconManager.setRangingListener(new BeaconManager.BeaconRangingListener() {
            @Override
            public void onBeaconsDiscovered(BeaconRegion region, List<Beacon> list) {
                performBeaconOperations(region, list);
            }
        });

        // Background (monitoring) scan periods of 5 seconds.
        beaconManager.setBackgroundScanPeriod(5000, 5000);
        // Region entry feeds the same matcher as ranging, and exit events are ignored.
        beaconManager.setMonitoringListener(new BeaconManager.BeaconMonitoringListener() {
            @Override
            public void onEnteredRegion(BeaconRegion region, List<Beacon> list) {
                performBeaconOperations(region, list);
            }

            @Override
            public void onExitedRegion(BeaconRegion region) {
            }
        });
    }

    /**
     * Loops over each stored salon, each of its stored beacons and each detected beacon, matching
     * on major and minor only, not UUID. Stored major and minor are strings parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException. For example, a
     * detected beacon 100/7 matches stored "100"/"7": if its isCheckInBeacon is "1" it drives
     * check-in, otherwise specials.
     */
    private void performBeaconOperations(BeaconRegion region, List<Beacon> list) {
        Utils.log(this, "SpaHome - setRangingListener()");
        Utils.log(this, "onBeaconsDiscovered()");
        Utils.log(this, "region : " + region);
        Utils.log(this, "????? - list.size() : " + list.size());
        Utils.log(this, "list : " + list);
        HashMap<String, BeaconData> beaconsDataHM = BeaconUtils.getBeaconsDataHM(context);
        for (String salonId : beaconsDataHM.keySet()) {
            BeaconData beaconData = beaconsDataHM.get(salonId);
            ArrayList<SalonBeacon> salonBeaconArrayList = beaconData.getSalonBeaconArrayList();
            for (int i = 0; i < salonBeaconArrayList.size(); i++) {
                SalonBeacon salonBeacon = salonBeaconArrayList.get(i);

                Utils.log(this, "region.getProximityUUID() : " + region.getProximityUUID());
                if (region.getProximityUUID() != null) {
                    Utils.log(this, "region.getProximityUUID().toString() : " + region.getProximityUUID().toString());
                }
                Utils.log(this, "region : " + region);
                Utils.log(this, "salonBeacon : " + salonBeacon);

                for (Beacon beacon : list) {
                    if (beacon.getMajor() == Integer.parseInt(salonBeacon.getMajor())
                            && beacon.getMinor() == Integer.parseInt(salonBeacon.getMinor())) {
                        Utils.log(this, "????? - Beacon Matched.");
                        // Overwritten on every match, so if several salons hold the same
                        // major/minor, the last one in HashMap iteration order wins.
                        matchedSalonId = salonId;
                        Utils.log(this, "region : " + region);
                        Utils.log(this, "salonBeacon : " + salonBeacon);
                        Utils.log(this, "checkInBeaconIdentified : " + checkInBeaconIdentified);
                        Utils.log(this, "enableCheckInBeacon : " + enableCheckInBeacon);

                        // The identified flag is set even when callCheckIn skips because of the
                        // geo check, so that beacon session cannot retry.
                        if (salonBeacon.getIsCheckInBeacon().equals("1") && !checkInBeaconIdentified && enableCheckInBeacon) {
                            callCheckIn(salonBeacon.getMajor(), salonBeacon.getMinor());
                            checkInBeaconIdentified = true;
                        }
                        Utils.log(this, "specialBeaconIdentified : " + specialBeaconIdentified);
                        Utils.log(this, "enableSpecialBeacon : " + enableSpecialBeacon);
                        if (!salonBeacon.getIsCheckInBeacon().equals("1") && !specialBeaconIdentified && enableSpecialBeacon) {
                            callSpecials(salonBeacon.getMajor(), salonBeacon.getMinor());
                            specialBeaconIdentified = true;
                        }

                    }
                }
            }
        }
    }

    /**
     * Compares the saved date string with today's date formatted in Locale.US. If they are equal,
     * nothing happens; otherwise GetBeaconInfo starts and today is saved at once. Because the date
     * is saved when the task starts rather than when it finishes, a failed fetch still counts for
     * the day.
     */
    private void callSpecials(String major, String minor) {
        Utils.log(this, "Call Specials");
        Utils.log(this, "LibGlobals.loadPreferences(mContext, LAST_LAUNCH_DATE) : " + Utils.loadPreferences(context, LAST_LAUNCH_DATE));
        if (Utils.loadPreferences(context, LAST_LAUNCH_DATE).equals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()))) {
            // if current date equals LAST_LAUNCH_DATE, the offer was already shown today, so do nothing
            Utils.log(this, "Date matches. Already We Showed up Offer once today. So do nothing.");
        } else {
            // if current date differs from LAST_LAUNCH_DATE, fetch the beacon information to show the offer
            new GetBeaconInfo(context, major, minor, matchedSalonId).execute();

            // update LAST_LAUNCH_DATE to current date
            Utils.savePreferences(context, LAST_LAUNCH_DATE, new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()));
        }

    }

    /**
     * Runs only until enableCheckInBeacon clears the static flag. The context is cast to Activity,
     * so the tracker must hold an Activity context or this throws ClassCastException. The source
     * is sent as "manual" or "beacon".
     */
    private void callCheckIn(String major, String minor) {
        Utils.log(this, "Call Check In");
        if (!beaconCheckInTriggered) {
            // skip if a geo check-in was already triggered and that status should be checked
            if (!checkGeoCheckInTriggeredStatus || (checkGeoCheckInTriggeredStatus && !GeoFenceTracker.isGeoCheckInTriggered())) {
                BeaconUtils.checkForUnCheckedAppts((Activity) context, isFromManualCheckIn ? "manual" : "beacon", major, minor, matchedSalonId, slcId, clientId);
                beaconCheckInTriggered = true;
            }

        }
    }

    /**
     * Builds regions from all stored salons, not just the current one. Each region is pinned to
     * one exact UUID, major and minor, and is named "salonId :: index" so every beacon gets its
     * own identifier.
     */
    private void setRangingAndMonitoring(BeaconManager beaconManager) {
        // The raw preference string is loaded only for logging; the map below is what drives
        // registration.
        String beaconsDataStr = Utils.loadPreferences(context, "BeaconsData");
        Utils.log(this, "setMonitor()");
        Utils.log(this, "beaconDataStr : " + beaconsDataStr);
        HashMap<String, BeaconData> beaconsDataHM = BeaconUtils.getBeaconsDataHM(context);

        Utils.log(this, "beaconsDataHM :  " + beaconsDataHM);
        Utils.log(this, "beaconsDataHM.keySet() : " + beaconsDataHM.keySet());

        for (String salonId : beaconsDataHM.keySet()) {
            BeaconData beaconData = beaconsDataHM.get(salonId);
            Utils.log(this, "beaconData : " + beaconData);
            ArrayList<SalonBeacon> salonBeaconArrayList = beaconData.getSalonBeaconArrayList();
            for (int i = 0; i < salonBeaconArrayList.size(); i++) {
                SalonBeacon salonBeacon = salonBeaconArrayList.get(i);
                Utils.log(this, "UUID.fromString(salonBeacon.getProximityUUID()) : " + UUID.fromString(salonBeacon.getProximityUUID()));
                Utils.log(this, "UUID.fromString(salonBeacon.getProximityUUID().toLowerCase()) : " + UUID.fromString(salonBeacon.getProximityUUID().toLowerCase()));
                // The UUID is lowercased before parsing, and an invalid UUID string makes
                // UUID.fromString throw IllegalArgumentException.
                BeaconRegion beaconRegion = new BeaconRegion(beaconData.getSalonId() + " :: " + i, UUID.fromString(salonBeacon.getProximityUUID().toLowerCase()), Integer.parseInt(salonBeacon.getMajor()), Integer.parseInt(salonBeacon.getMinor()));
                Utils.log(this, "beaconRegion : " + beaconRegion);
                beaconManager.startRanging(beaconRegion);
                beaconManager.startMonitoring(beaconRegion);
            }
        }
    }
}
