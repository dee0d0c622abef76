/*
 * Gson model of a service category. isChecked has no Gson annotations, and OBServiceAdapter reads
 * it to show or hide the services. services starts as an empty list, so an absent key leaves it
 * empty.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category {

    public boolean isChecked;
    @SerializedName("categoryId")
    @Expose
    public String categoryId;
    @SerializedName("categoryName")
    @Expose
    public String categoryName;
    @SerializedName("services")
    @Expose
    public List<Service> services = new ArrayList<>();
}
