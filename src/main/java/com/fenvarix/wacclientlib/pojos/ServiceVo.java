/*
 * Gson target for a reply with an int status and a list of Service entries under services; the
 * list is null when the key is absent.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceVo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public int getStatus() {
        return status;
    }

    public List<Service> getServices() {
        return services;
    }

}
