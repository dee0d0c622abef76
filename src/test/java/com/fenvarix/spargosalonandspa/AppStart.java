/*
 * Reuses SpaHomeTest's setup to bring up the home screen, then builds one text report and prints
 * it to standard output. The report holds the app name, salon name and phone, every visible label
 * or button on the home layout, and the module names in six Globals lists.
 */
package com.fenvarix.spargosalonandspa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.google.firebase.FirebaseApp;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: `mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`
 * starts the backend stand-in and SpaHome under Robolectric and prints what the home screen shows after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @After
    public void tearDown() {
        // Clears FirebaseApp's instances so that a later class in the same run can initialize
        // Firebase again.
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void start() {
        new SpaHomeTest().setUp();
        SpaHome home = SpaHomeTest.home();
        StringBuilder out = new StringBuilder("\n==== " + home.getString(R.string.app_name) + " ====\n");
        out.append("Salon: ").append(Globals.SALON_NAME).append("\nPhone: ").append(SpaHome.phonenumber).append("\nButtons:");
        texts(home.findViewById(R.id.home_layout), out);
        out.append("\nModules:");
        modules(out, "Services", Globals.menu);
        modules(out, "Staff", Globals.staff2);
        modules(out, "Specials", Globals.specials);
        modules(out, "Events", Globals.events);
        modules(out, "Gallery", Globals.gallery);
        modules(out, "iPad gallery", Globals.ipad_gallery);
        System.out.println(out.append("\n"));
    }

    static void texts(View v, StringBuilder out) {
        // A hidden view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // A TextView with text prints that text. Otherwise a clickable leaf with an id prints its
        // resource entry name, so an empty clickable TextView with an id still appears by name.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append("]");
        else if (v.getId() != View.NO_ID && v.isClickable() && !(v instanceof ViewGroup)) out.append(" [").append(v.getResources().getResourceEntryName(v.getId())).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static void modules(StringBuilder out, String label, List<ModuleModel> list) {
        out.append("\n  ").append(label).append(":");
        // An empty list leaves just the label.
        for (ModuleModel m : list) out.append(" ").append(m.getModule_name());
    }
}
