/*
 * Gson model of an add-on; unlike the id and name, ischecked carries no Gson annotations.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Addon {

    public boolean ischecked;
    @SerializedName("addonId")
    @Expose
    public String addonId;
    @SerializedName("addonName")
    @Expose
    public String addonName;
}
