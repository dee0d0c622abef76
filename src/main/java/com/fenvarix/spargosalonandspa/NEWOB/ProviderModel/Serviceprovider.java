/*
 * Holds one service provider row from the JSON, plus two plain fields that have no @SerializedName
 * and start as empty strings.
 */
package com.fenvarix.spargosalonandspa.NEWOB.ProviderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Serviceprovider {
    /**
     * Starts as an empty string rather than null, so the adapter's isEmpty() check has a value to
     * test when nothing assigns it.
     */
    public String service_name = "";
    public String service_id = "";
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("staff_id")
    @Expose
    public String staffId;
    @SerializedName("employee_ccode")
    @Expose
    public String employeeCcode;
    /**
     * The adapter reads this as a selection marker: "na", "0" or a provider id.
     */
    @SerializedName("employee_iid")
    @Expose
    public String employeeIid;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("service_cdescript")
    @Expose
    public String serviceCdescript;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("photo")
    @Expose
    public String photo;
}
