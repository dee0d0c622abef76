/*
 * Two public string fields, categoryIid and categoryCclassname, with no logic.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

public class Servicetype {

	public String categoryIid;
	public String categoryCclassname;
}
