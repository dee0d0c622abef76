/*
 * Gson-mapped price range for a service, read from the from and to keys.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServicePrice implements Serializable {
    @SerializedName("from")
    @Expose
    public String from;
    @SerializedName("to")
    @Expose
    public String to;
}
