/*
 * Gson-mapped service record whose JSON keys are given by SerializedName. isSelect and isShow are
 * unannotated row flags that ServiceAdapter reads and sets.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Service implements Serializable {
    public boolean isSelect;
    public boolean isShow;
    @SerializedName("service_ccode")
    @Expose
    public String serviceCcode;
    @SerializedName("service_cdescript")
    @Expose
    public String serviceCdescript;
    @SerializedName("service_id")
    @Expose
    public String serviceIid;
    @SerializedName("service_subclassname")
    @Expose
    public String serviceSubclassname;
    /**
     * The service_name key lands in serviceClassname, which ServiceAdapter shows as the row
     * heading.
     */
    @SerializedName("service_name")
    @Expose
    public String serviceClassname;
    @SerializedName("service_price")
    @Expose
    public ServicePrice servicePrice;
    @SerializedName("m_from_to_price")
    @Expose
    public String mFromToPrice;
    @SerializedName("catalog")
    @Expose
    public String serviceDesc;
    @SerializedName("sub_menu_title")
    @Expose
    public String serviceSubTitle;
    @SerializedName("sub_menu_description")
    @Expose
    public String serviceSubDescription;
    @SerializedName("narration")
    @Expose
    public String narration;
    @SerializedName("addon_names")
    @Expose
    public String addonNames;
    /**
     * When the addon key is absent, the initializer leaves an empty list, so loops over addon run
     * zero times.
     */
    @SerializedName("addon")
    @Expose
    public List<Addon> addon = new ArrayList<>();
}
