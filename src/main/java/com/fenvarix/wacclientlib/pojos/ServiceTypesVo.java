/*
 * Gson target for a reply with an int status and a list of Servicetype categories under
 * servicetypes. A missing key leaves the list null and the status 0.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceTypesVo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("servicetypes")
    @Expose
    private List<Servicetype> servicetypes = null;

    public int getStatus() {
        return status;
    }

    public List<Servicetype> getServicetypes() {
        return servicetypes;
    }

}
