package com.fenvarix.spargosalonandspa.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.spargosalonandspa.pojos.AllLocationLatLngs;
import com.fenvarix.spargosalonandspa.pojos.Location;
import com.fenvarix.spargosalonandspa.pojos.State;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GeofenceReceiver extends BroadcastReceiver implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {


    private int mRadius = 1000;
    private LocationRequest mLocationRequest;
    private Intent receivedIntent;
    Context ctx ;
    boolean flag = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Globals.log(this,"GEOFENCE :: onReceive().");
        ctx = context;
        receivedIntent = intent;

        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2000); // Update location every two seconds
        mLocationRequest.setFastestInterval(1000);

        buildGoogleAPIClient(context).connect();

    }

    private synchronized GoogleApiClient buildGoogleAPIClient(Context context) {
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Globals.log(this, "GEOFENCE :: onConnected().");

        ServerMethod.Alllatlongs(ctx, Globals.GET_ALL_SALON_LOC_LATLNGS, null, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {

                final LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
                boolean isLocationEnabled = true;
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    isLocationEnabled = true;
                } else {
                    isLocationEnabled = false;
                }

                if (isLocationEnabled) {

                    List<Geofence> geofences = new ArrayList<>();
                    try {

                        Globals.log(this, "GEOFENCE :: response : " + response);
                        AllLocationLatLngs allLocationLatLngs = Globals.getSpecificVo(response, AllLocationLatLngs.class);
                        Globals.log(this, "GEOFENCE :: allLocationLatLngs : " + allLocationLatLngs);
                        if (allLocationLatLngs != null && allLocationLatLngs.getStates() != null) {
                            for (State state : allLocationLatLngs.getStates()) {
                                for (Location location : state.getLocations()) {
                                    geofences.add(addGeofence(location.getSalonName() + "#" + location.getSalonId(), Double.parseDouble(location.getSalonLatitude()), Double.parseDouble(location.getSalonLongitude())));
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        Globals.log(this, "GEOFENCE :: NumberFormatException.");
                        e.printStackTrace();
                        return;
                    }
                    Globals.log(this, "GEOFENCE :: onConnected::if().");

                    Intent intent = new Intent(ctx, ReceiveTransitionsIntentService.class);
                    PendingIntent         pendingIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                    if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Globals.log(this, "Access Fine Location and Access Coarse Location Permissions Granted.");

                        manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, GeofenceReceiver.this, Looper.getMainLooper());

                        if(geofences.size()>0)
                        {
                            GeofencingClient mGeofencingClient;
                            mGeofencingClient = LocationServices.getGeofencingClient(ctx);
                            mGeofencingClient.addGeofences(getGeofencingRequest(geofences), pendingIntent)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            // Geofences added

                                            Globals.log(this, "addOnSuccessListener :: onSuccess()");

                                            String tempDate = Globals.loadPreferences(ctx, "geofenceDate");
                                            if (tempDate.equals(getStringFromDate())) {
                                                SharedPreferences.Editor editor = ctx.getSharedPreferences("PlusApp", 0).edit();
                                                editor.putBoolean("isGeoSucces", true);
                                                editor.commit();
                                            }
                                        }

                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // Failed to add geofences
                                            Globals.log(this, "addOnFailureListener :: onFailure()");
                                            Globals.log(this, "e.getMessage() : " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    });

                        }else
                        {
                            Globals.log(this, "Geofences list data is empty. geofences.size() : " + geofences.size());
                        }


                    } else {
                        Globals.log(this, "Access Fine Location and Access Coarse Location Permissions NOT Granted.");
                    }


                }

            }
        });




    }
    private String getStringFromDate() {
    DateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    return dt1.format(new Date());
}


    Geofence addGeofence(String locationName, double latitude, double longitude) {
        Globals.log(this, "GEOFENCE :: lat : " + latitude);
        Globals.log(this, "GEOFENCE :: lon : " + longitude);
        Geofence geofence = (Geofence) new Geofence.Builder()
                .setRequestId(locationName)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(
                        latitude, // latitude
                       longitude, // longitude
                        mRadius // radius
                )
                .setExpirationDuration(60 * 60 * 1000)
                .setLoiteringDelay(1000)
                .build();

        return geofence;


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(android.location.Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private GeofencingRequest getGeofencingRequest(List<Geofence> mGeofenceList) {
        Utils.log(this, "mGeofenceList : " + mGeofenceList);
        if (mGeofenceList != null) {
            Utils.log(this, "mGeofenceList.size() : " + mGeofenceList.size());
        }
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        GeofencingRequest geofencingRequest = builder.build();
        Utils.log(this, "geofencingRequest : " + geofencingRequest);
        return geofencingRequest;
    }
}
