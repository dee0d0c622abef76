package com.fenvarix.spargosalonandspa.constants;

/**
 * Response keys of the salon data.
 */
public class Constants {
    public static final String online_booking_design = "online_booking_design";
}
