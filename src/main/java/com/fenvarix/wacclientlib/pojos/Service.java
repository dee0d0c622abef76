/*
 * Gson target for one service entry, read from service_iid, service_cdescript and m_from_to_price.
 * All three stay strings with getters only, so the price text is never parsed as a number.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Service {

    @SerializedName("service_iid")
    @Expose
    private String serviceIid;
    @SerializedName("service_cdescript")
    @Expose
    private String serviceCdescript;
    @SerializedName("m_from_to_price")
    @Expose
    private String mFromToPrice;

    public String getServiceIid() {
        return serviceIid;
    }

    public String getServiceCdescript() {
        return serviceCdescript;
    }

    public String getmFromToPrice() {
        return mFromToPrice;
    }

}
