/*
 * Holds a Gson-mapped openings response: a Boolean status, a message, two counts and the list of
 * Opening rows.
 */
package com.fenvarix.spargosalonandspa.NEWOB.ProviderPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderModel {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("num_services")
    @Expose
    public Integer numServices;
    @SerializedName("num_openings")
    @Expose
    public Integer numOpenings;
    /**
     * Stays null when the JSON has no "openings" key, so check it before iterating.
     */
    @SerializedName("openings")
    @Expose
    public List<Opening> openings = null;

}
