/*
 * Plain holder of an add-on service's id and name as public fields.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

public class Addon {

	public String addonServiceIid;
	public String addonServicename;
}
