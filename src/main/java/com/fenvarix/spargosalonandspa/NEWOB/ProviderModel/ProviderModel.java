/*
 * Holds a Gson-mapped response carrying a list of service providers and an integer status.
 */
package com.fenvarix.spargosalonandspa.NEWOB.ProviderModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderModel {
    @SerializedName("serviceproviders")
    @Expose
    public List<Serviceprovider> serviceproviders = null;
    /**
     * Integer rather than Boolean here, unlike the status in the ProviderPojo response class.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
}
