/*
 * Gson target for a reply holding an int status and a list of ServiceProviderVo under
 * serviceproviders. The list stays null when the key is missing, so check it before iterating.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetServiceProvidersVo {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("serviceproviders")
    @Expose
    private List<ServiceProviderVo> serviceproviders = null;

    public int getStatus() {
        return status;
    }

    public List<ServiceProviderVo> getServiceproviders() {
        return serviceproviders;
    }

}
