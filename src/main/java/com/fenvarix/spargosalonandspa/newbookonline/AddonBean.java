package com.fenvarix.spargosalonandspa.newbookonline;

/**
 * An add-on of a saved service (SavedServiceBean.addonlist).
 */
public class AddonBean {
}
