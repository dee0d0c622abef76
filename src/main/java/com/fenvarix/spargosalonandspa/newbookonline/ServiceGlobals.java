/*
 * Static lists shared across the booking screens; savedList holds the chosen services with their
 * staff names and add-ons.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import java.util.ArrayList;

public class ServiceGlobals {
    public static ArrayList<DataUpdateBean> service_idslist = new ArrayList<>();
    public static ArrayList<DataUpdateBean> savedList = new ArrayList<>();
    public static ArrayList<String> addon_idslist = new ArrayList<>();
    public static int count=0;
}
