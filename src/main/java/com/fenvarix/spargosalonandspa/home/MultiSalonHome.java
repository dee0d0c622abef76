/*
 * Asks the server for all salon locations, flattens them in state order, and makes the entry at
 * index salon the current salon before reopening SpaHome with FLAG_ACTIVITY_CLEAR_TOP. The answer
 * arrives in the listener, which sets Globals.SALON_ID and then refreshes the static values that
 * depend on it.
 */
package com.fenvarix.spargosalonandspa.home;

import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.pojos.AllLocationLatLngs;
import com.fenvarix.spargosalonandspa.pojos.Location;
import com.fenvarix.spargosalonandspa.pojos.State;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.util.ArrayList;
import java.util.List;

public class MultiSalonHome {

    /** Opens the home screen of the salon picked on the map: the salon-th of all the salon's locations. */
    public static void startSalon(final Context ctx, final int salon) {
        ServerMethod.Alllatlongs(ctx, Globals.GET_ALL_SALON_LOC_LATLNGS, null, new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String response) {
                AllLocationLatLngs allLocationLatLngs = Globals.getSpecificVo(response, AllLocationLatLngs.class);
                List<Location> locations = new ArrayList<>();
                // A null parse result or missing states leaves the list empty.
                if (allLocationLatLngs != null && allLocationLatLngs.getStates() != null) {
                    for (State state : allLocationLatLngs.getStates()) {
                        locations.addAll(state.getLocations());
                    }
                }
                // An index past the end, such as 5 with 3 locations, keeps the old salon but still
                // opens the home screen.
                if (salon < locations.size()) {
                    Globals.SALON_ID = Integer.parseInt(locations.get(salon).getSalonId());
                    Globals.refreshStaticVariables();
                }
                ctx.startActivity(new Intent(ctx, SpaHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
