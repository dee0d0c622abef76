/*
 * Shared string constants: two booking-type labels and three request parameter names. Interface
 * fields are implicitly public static final.
 */
package com.fenvarix.spargosalonandspa.constants;

/**
 * Parameter names and booking type names.
 */
public interface Keys {
    String BOOK_ONLINE = "Book Online";
    String REQUEST_A_NEW_APPT = "Request a new Appt";
    String salon_id = "salon_id";
    String service_id = "service_id";
    String employee_id = "employee_id";
}
