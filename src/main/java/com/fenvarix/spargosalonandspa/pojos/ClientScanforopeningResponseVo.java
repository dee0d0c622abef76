/*
 * Holds the JSON reply of an opening scan as a Gson-mapped bean. Gson fills each field from the
 * key named in its @SerializedName, and callers read the values back through plain getters. The
 * nested openings array becomes a list of Opening objects, each mapped the same way. toString
 * walks that list, so one call prints the whole reply.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ClientScanforopeningResponseVo {

    /**
     * Boxed Integer rather than int, so a reply without this key leaves the field null; unboxing
     * it into an int without a null check throws a NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("num_services")
    @Expose
    private Integer numServices;
    @SerializedName("num_openings")
    @Expose
    private Integer numOpenings;
    /**
     * Stays null, not empty, when the reply has no openings key, so callers must check for null
     * before iterating.
     */
    @SerializedName("openings")
    @Expose
    private List<Opening> openings = null;
    @SerializedName("popup_status")
    @Expose
    private Integer popupStatus;
    @SerializedName("popup_message")
    @Expose
    private String popupMessage;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getNumServices() {
        return numServices;
    }

    public void setNumServices(Integer numServices) {
        this.numServices = numServices;
    }

    public Integer getNumOpenings() {
        return numOpenings;
    }

    public void setNumOpenings(Integer numOpenings) {
        this.numOpenings = numOpenings;
    }

    public List<Opening> getOpenings() {
        return openings;
    }

    public void setOpenings(List<Opening> openings) {
        this.openings = openings;
    }

    public Integer getPopupStatus() {
        return popupStatus;
    }

    public void setPopupStatus(Integer popupStatus) {
        this.popupStatus = popupStatus;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("status", status).append("numServices", numServices).append("numOpenings", numOpenings).append("openings", openings).append("popupStatus", popupStatus).append("popupMessage", popupMessage).append("message", message).toString();
    }

}
