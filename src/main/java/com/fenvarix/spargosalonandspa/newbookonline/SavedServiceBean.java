/*
 * Public holder for a service or add-on entry: ids, names, description, status and nested add-ons.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import java.util.ArrayList;

public class SavedServiceBean {
    public String servicename;
    public ArrayList<AddonBean> addonlist;
    public String addonId;
    public String addonName;
    public String ServiceDescription;
    public String addonstatus;
    public String serviceId;

}
