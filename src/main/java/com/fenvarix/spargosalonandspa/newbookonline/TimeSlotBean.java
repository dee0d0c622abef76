/*
 * Mutable holder of one slot; ServiceRicisionAdapter shows its service, employee and ddate.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

public class TimeSlotBean {

	public String service;
	public String employee;
	public String ddate;
	public String selectedtime;
	public String selectedChoice;
	public boolean isShow;
}
