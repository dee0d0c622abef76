/*
 * Public holder for a saved service: id, name, add-on list, chosen staff, flags and time
 * preference.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import java.util.ArrayList;

public class DataUpdateBean {

    public String ID;
    public String NAME;
    public ArrayList<SavedServiceBean> maddonlist = new ArrayList<>();
    public String staffid;
    public String staffname;
    public Boolean isShow;
    public Boolean isSelect;
    public String timepref;


}
