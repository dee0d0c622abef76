/*
 * One bookable start time for a service with a given employee, as sent in the slots response. The
 * isChecked flag marks the slot the user picked.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slot {

    /**
     * Carries no JSON annotation, unlike the fields below it, and starts false until the screen
     * sets it.
     */
    public boolean isChecked;
    @SerializedName("startTime")
    @Expose
    public String startTime;
    @SerializedName("serviceId")
    @Expose
    public String serviceId;
    @SerializedName("serviceName")
    @Expose
    public String serviceName;
    @SerializedName("parent_id")
    @Expose
    public String parent_id;
    @SerializedName("employeeId")
    @Expose
    public String employeeId;
    @SerializedName("emp_img")
    @Expose
    public String emp_img;
    @SerializedName("employeeName")
    @Expose
    public String employeeName;
}
