/*
 * Read-only holder for a booking reply parsed by Gson from the keys status, message and
 * AppointmentId. It has no setters, so an absent key leaves 0 or null.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingConfirmationVo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("AppointmentId")
    @Expose
    private String appointmentId;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

}
