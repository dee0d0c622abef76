package com.fenvarix.spargosalonandspa.home;

import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;

public class MultiSalonHome {

    /** Opens the home screen of the salon picked on the map. */
    public static void startSalon(Context ctx, int salon) {
        Globals.savePreferences(ctx, "salon_index", "" + salon);
        ctx.startActivity(new Intent(ctx, SpaHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
