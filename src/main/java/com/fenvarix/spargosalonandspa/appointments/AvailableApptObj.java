/*
 * Holds one last-minute appointment, filled by GetAvailableAppts from an "appt_list" entry: the id
 * from "avail_appts_id" plus the date, time, service, with and notes values, all as strings.
 */
package com.fenvarix.spargosalonandspa.appointments;

public class AvailableApptObj {

	/**
	 * Every field stays null until its setter runs.
	 */
	private String appt_id, date, time, service, with, notes;

	public String getAppt_id() {
		return appt_id;
	}

	public void setAppt_id(String appt_id) {
		this.appt_id = appt_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getWith() {
		return with;
	}

	public void setWith(String with) {
		this.with = with;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
