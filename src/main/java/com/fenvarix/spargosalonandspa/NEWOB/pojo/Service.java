/*
 * One bookable service with its description, its category and its add-ons, read from JSON. The
 * ischecked flag is local selection state.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Service {

    public boolean ischecked;
    @SerializedName("serviceId")
    @Expose
    public String serviceId;
    @SerializedName("serviceName")
    @Expose
    public String serviceName;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("categoryId")
    @Expose
    public String categoryId;
    @SerializedName("addons")
    @Expose
    public List<Addon> addons = new ArrayList<>();
}
