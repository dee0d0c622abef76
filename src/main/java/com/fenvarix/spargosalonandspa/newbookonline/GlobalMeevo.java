package com.fenvarix.spargosalonandspa.newbookonline;

/**
 * Endpoint addresses for online booking, each made by appending a path to BASE_URL, so changing
 * BASE_URL moves every endpoint. FragmentStylinm posts to SERVICES.
 */
public class GlobalMeevo {

    public static final String BASE_URL = "http://appointments.example/api/onlinebooking/";
    public static final String CATEGORY = BASE_URL + "categories";
    public static final String SERVICES = BASE_URL + "services";
    public static final String EMPLOYEES_AND_ADDONS = BASE_URL + "employees_and_addons";
    public static final String SLOTS = BASE_URL + "slots";
    public static final String CONFIRM_APPOINTMENT = BASE_URL + "confirm-appointment";
    public static final String CANCEL_APPOINTMENT = BASE_URL + "cancel-appointment";
}
