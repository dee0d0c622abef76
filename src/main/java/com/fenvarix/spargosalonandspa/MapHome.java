/*
 * Shows a map with two salon markers and opens the chosen salon's home when a marker's info window
 * is tapped. Once the asynchronously loaded map is ready, the markers are added, listeners are
 * attached and the camera is centred on the first location at zoom 10. The info-window listener
 * picks salon index 0 or 1 by comparing the tapped marker with the stored references.
 */
package com.fenvarix.spargosalonandspa;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.home.MultiSalonHome;

public class MapHome extends AppCompatActivity {
	
    /**
     * Latitude and longitude pairs for the two markers; the first pair also centres the initial
     * camera.
     */
    private static final double UNION_GEO_LAT = 39.763373;
    private static final double UNION_GEO_LNG = -105.01171;
    private static final double PACIFIC_GEO_LAT = 39.753048;
    private static final double PACIFIC_GEO_LNG = -104.877388;

    /**
     * Static so the listener callbacks can pass this activity to MultiSalonHome.startSalon.
     */
    public static Context ctx;
    Marker marker1;
    Marker marker2;
    Marker marker3;
    Marker marker4;
    Marker marker5;
    Marker marker6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_home_location);
        ctx = this;
        
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap googleMap) {
				 marker1 = googleMap.addMarker(new MarkerOptions().position(new LatLng(UNION_GEO_LAT, UNION_GEO_LNG)).title(Globals.SALON_NAME));
				 marker2 = googleMap.addMarker(new MarkerOptions().position(new LatLng(PACIFIC_GEO_LAT, PACIFIC_GEO_LNG)).title(Globals.SALON_NAME));
		         googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					
					@Override
					public void onInfoWindowClick(Marker marker) {
						// Markers are matched by equality with the stored references, so a tap on
						// any other marker does nothing.
						if (marker.equals(marker1)) {
							MultiSalonHome.startSalon(ctx, 0);
						} else if (marker.equals(marker2)) {
							MultiSalonHome.startSalon(ctx, 1);	
						}
							
					}
				});
		         
		         googleMap.moveCamera(CameraUpdateFactory
			                .newLatLngZoom(new LatLng(UNION_GEO_LAT, UNION_GEO_LNG), 10));

		         googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					
					@Override
					public boolean onMarkerClick(Marker marker) {
						marker.showInfoWindow();
						// Returning true consumes the tap, so the map skips its default handling
						// and only the info window opens.
						return true;
					}
				});
			}
		});
        
    }
}
