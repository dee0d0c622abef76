/*
 * Watches the device location through a Google Play Services fused location client and triggers
 * geofence check-in when a fix falls within 100 meters of any configured salon location. One
 * shared instance is kept: getInstance swaps in the current activity, the flag setters and
 * enableCheckIn configure it, and start connects the client. Once connected, onConnected requests
 * updates every 2 seconds, and each fix goes to onLocationChanged and then updateUI. The static
 * geoCheckInTriggered flag limits each enableCheckIn to one prompt and is read by other code
 * through isGeoCheckInTriggered. stop removes updates and disconnects.
 */
package com.fenvarix.beaconlib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GeoFenceTracker implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SKP";
    /* Client used to interact with Google APIs. */
    GoogleApiClient mGoogleApiClient;
    /* Stores parameters for requests to the FusedLocationProviderApi. */
    LocationRequest mLocationRequest;
    /**
     * Static so getInstance can replace it on the existing instance; dialogs, alerts and the
     * check-in flow all use whichever activity was passed last.
     */
    private static Activity mActivity;
    private ProgressDialog progressDialog;

    String mLastUpdateTime;

    private static final long INTERVAL = 2000;
    private static final long FASTEST_INTERVAL = 2000;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static GeoFenceTracker geoFenceTracker;
    private ArrayList<LatLng> salonLocations;
    private boolean enableCheckIn;
    private boolean showGpsNotEnabledDialog;
    private boolean showProgressDialogUntilGettingLocation;
    /**
     * Static and shared: it is set once a check-in prompt is started and cleared only by
     * enableCheckIn.
     */
    private static boolean geoCheckInTriggered;
    private boolean isFromManualCheckIn;
    private boolean checkBeaconCheckInTriggeredStatus;
    /**
     * Reset on every getInstance call, so the manual not-near alert appears at most once per
     * request, however many fixes arrive.
     */
    private boolean showedNotNearToSalonDialog;
    private String salonId;
    private String slcId;
    private String clientId;

    public void showGpsNotEnabledDialog(boolean showGpsNotEnabledDialog) {
        this.showGpsNotEnabledDialog = showGpsNotEnabledDialog;
    }

    public void showProgressDialogUntilGettingLocation(boolean showProgressDialogUntilGettingLocation) {
        this.showProgressDialogUntilGettingLocation = showProgressDialogUntilGettingLocation;
    }

    /**
     * The first call builds the client; later calls only replace the activity. The not-near alert
     * flag is reset in both cases.
     */
    public static GeoFenceTracker getInstance(Activity activity) {
        if (geoFenceTracker == null) {
            geoFenceTracker = new GeoFenceTracker(activity);
        } else {
            mActivity = activity;
        }
        geoFenceTracker.showedNotNearToSalonDialog = false;
        return geoFenceTracker;
    }

    private GeoFenceTracker(Activity activity) {
        mActivity = activity;
        initializeGeoFence();
    }

    /**
     * If Play Services is missing, an error dialog is shown and mGoogleApiClient stays null;
     * start() later retries this.
     */
    private void initializeGeoFence() {
        Log.d(TAG, "onCreate ...............................");
        if (!isGooglePlayServicesAvailable()) {
            Utils.log(mActivity, "Google Play Services not available.");
            return;
        }
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    public static boolean isGeoCheckInTriggered() {
        return geoCheckInTriggered;
    }

    /**
     * Configures the next round of check-in. Clearing geoCheckInTriggered here is what allows
     * another prompt after an earlier one.
     */
    public void enableCheckIn(boolean enableCheckIn, ArrayList<LatLng> salonLocations, boolean checkBeaconCheckInTriggeredStatus, boolean isFromManualCheckIn, String salonId, String slcId, String clientId) {
        geoCheckInTriggered = false;
        this.enableCheckIn = enableCheckIn;
        this.salonLocations = salonLocations;
        this.checkBeaconCheckInTriggeredStatus = checkBeaconCheckInTriggeredStatus;
        this.isFromManualCheckIn = isFromManualCheckIn;
        this.salonId = salonId;
        this.slcId = slcId;
        this.clientId = clientId;
    }

    /**
     * Sets up the location request with high accuracy and a 2 second update interval.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(INTERVAL);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Connects the client and, depending on the flags, shows a progress dialog or a GPS prompt. It
     * returns early, doing nothing else, when Play Services is still unavailable.
     */
    public GeoFenceTracker start() {
        Log.d(TAG, "onStart fired ..............");
        if (mGoogleApiClient == null) {
            initializeGeoFence();
            if (mGoogleApiClient == null) {
                return this;
            }
        }
        // connect() is asynchronous, so updates normally begin in onConnected; the isConnected
        // branch below covers a client that is already connected.
        mGoogleApiClient.connect();

        Utils.log(this, "onResume() :: Utils.isGpsEnabled(this) : " + Utils.isGpsEnabled(mActivity));
        if (Utils.isGpsEnabled(mActivity)) {
            // Dismissed by the next location fix in onLocationChanged.
            if (showProgressDialogUntilGettingLocation) {
                progressDialog = Utils.showProgressDialog(mActivity);
            }
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
                Log.d(TAG, "Location update resumed .....................");
            }
        } else {
            // With GPS off, the optional dialog sends the user to location settings; the connect
            // above still leads onConnected to request updates.
            if (showGpsNotEnabledDialog) {
                Dialog dialog = Utils.generateIosDialog(mActivity, "GPS not enabled", "Please enable GPS", "Enable GPs", null, new CustomDialogButtonClicksListener() {
                    @Override
                    public void positiveButtonClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void negativeButtonClick() {

                    }
                }, -1);
                dialog.show();
            }
        }

        return this;
    }

    /**
     * Safe to call before any successful initialization, because a null client returns
     * immediately.
     */
    public void stop() {
        if (mGoogleApiClient == null) {
            return;
        }
        stopLocationUpdates();
        Log.d(TAG, "onStop fired ..............");
        mGoogleApiClient.disconnect();
        Log.d(TAG, "isConnected ...............: " + mGoogleApiClient.isConnected());
    }

    /**
     * Verify that Google Play services is available before making a request.
     *
     * @return true if Google Play services is available, otherwise false
     */
    private boolean isGooglePlayServicesAvailable() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            // Google Play services was not available for some reason
            GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity, 0).show();
            return false;
        }
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // Updates start after every successful connect, whatever the GPS state or enableCheckIn;
        // updateUI ignores fixes while check-in is disabled.
        startLocationUpdates();
    }


    protected void startLocationUpdates() {
        // Any exception from the request, such as a SecurityException when location permission is
        // missing, is printed and otherwise ignored, so no fixes arrive.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Location update started ..............: ");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "Connection failed: " + result.toString());
    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Utils.log(this, "progressDialog : " + progressDialog);
        // Runs on every fix; the first fix ends the wait that start() began.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Log.d(TAG, "Firing onLocationChanged..............................................");
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateUI(location);
    }


    /**
     * Ignores fixes until enableCheckIn(true, ...) has been called. A fix near a salon starts at
     * most one check-in prompt, and a fix far away triggers the manual-only alert.
     */
    private void updateUI(Location location) {

        if (enableCheckIn) {

            Utils.log(this, "location.toString() : " + location.toString());

            boolean nearByAnyLocation = isNearByAnySalonLocations(location);

            if (nearByAnyLocation) {
                Log.d("VRV", "near   byyyyyyyyyyyy");
                if (!geoCheckInTriggered) {
                    // Equivalent to "not checking beacons, or no beacon check-in yet". When
                    // checking is on and BeaconTracker already reports a beacon check-in, the
                    // prompt is skipped and the flag stays false, so a later fix re-tests this
                    // condition.
                    if(!checkBeaconCheckInTriggeredStatus || checkBeaconCheckInTriggeredStatus && !BeaconTracker.isBeaconCheckInTriggered()) {
                        BeaconUtils.checkForUnCheckedAppts(mActivity, isFromManualCheckIn ? "manual" : "geo", null, null, salonId, slcId, clientId);
                        // Set after the call, so later fixes within range do not prompt again
                        // until enableCheckIn clears it.
                        geoCheckInTriggered = true;
                    }
                }
            } else {
                String notInRadiusMessage = mActivity.getString(R.string.not_in_radius_message);
                Utils.log(this, notInRadiusMessage);

                // Only manual requests alert the user, and only once per getInstance call.
                if (isFromManualCheckIn && !showedNotNearToSalonDialog) {
                    Utils.showIosAlert(mActivity, mActivity.getString(R.string.check_in_for_your_appointment), notInRadiusMessage);
                    showedNotNearToSalonDialog = true;
                }
            }
        }

    }

    /**
     * Returns on the first location within range, and returns false for an empty list. Example:
     * distances of 150 m and then 80 m give true at the second entry.
     */
    private boolean isNearByAnySalonLocations(Location currentLocation) {

        // One Location object is reused for every salon; the provider name does not affect
        // distanceTo.
        Location salonLoc = new Location("");
        for (LatLng latLng : salonLocations
                ) {
            salonLoc.setLatitude(latLng.latitude);
            salonLoc.setLongitude(latLng.longitude);

            Utils.log(null, "salonLoc : " + salonLoc);
            // distanceTo gives the distance in meters between the two fixes.
            float distance = currentLocation.distanceTo(salonLoc);
            Utils.log(null, "currentLocation.distanceTo(salonLoc) : " + distance);

            // Within 100 meters of a salon location
            boolean nearByAnyLocation = distance <= 100.0F;
            if (nearByAnyLocation) {
                return true;
            }
        }
        return false;
    }


    /**
     * Updates can only be removed from a connected client. The caller must make sure the client is
     * not null, which stop() does.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
        Log.d(TAG, "Location update stopped .......................");
    }

}
