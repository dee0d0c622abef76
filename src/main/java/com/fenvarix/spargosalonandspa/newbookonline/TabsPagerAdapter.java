/*
 * Builds one FragmentStylinm page per category, with ids from Globals.mylistid and tab titles from
 * Globals.mylist at the same index. The two lists must stay the same length and order, or titles
 * and pages drift apart.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvarix.spargosalonandspa.constants.Globals;

import java.util.HashMap;
import java.util.List;

/** One FragmentStylinm tab per service category loaded by ScrollService (Globals.mylist / mylistid). */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * One map per adapter, and the same object goes to every page's newInstance, so all pages see
     * the same entries.
     */
    private final HashMap<String, List<Service>> categoryWiseServicesHm = new HashMap<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragmentStylinm.newInstance(Globals.mylistid.get(position), categoryWiseServicesHm);
    }

    @Override
    public int getCount() {
        return Globals.mylistid.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Globals.mylist.get(position);
    }
}
