/*
 * Holds one record as seventeen strings that mix prescription fields (staff, guest, stylist, note,
 * status, a read flag) with fields of a prescribed product (its ids, name, description and ordered
 * and delivered flags). Every field has its own getter and setter. Nothing is checked or
 * converted, and any field not set stays null.
 */
package com.fenvarix.spargosalonandspa.integration;

public class PrescObj {

	/**
	 * The flag fields status, read, is_ordered and is_delivered are strings rather than booleans,
	 * so a test on them must compare text, and an unset null field differs from every stored
	 * value.
	 */
	private String id, staff_id, guest, stylist, note, status, read, slc_id, created, presc_product_id, staff_product_id, prescription_id, created_on, product_name, product_description, is_ordered, is_delivered;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getGuest() {
		return guest;
	}

	public void setGuest(String guest) {
		this.guest = guest;
	}

	public String getStylist() {
		return stylist;
	}

	public void setStylist(String stylist) {
		this.stylist = stylist;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getSlc_id() {
		return slc_id;
	}

	public void setSlc_id(String slc_id) {
		this.slc_id = slc_id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getPresc_product_id() {
		return presc_product_id;
	}

	public void setPresc_product_id(String presc_product_id) {
		this.presc_product_id = presc_product_id;
	}

	public String getStaff_product_id() {
		return staff_product_id;
	}

	public void setStaff_product_id(String staff_product_id) {
		this.staff_product_id = staff_product_id;
	}

	public String getPrescription_id() {
		return prescription_id;
	}

	public void setPrescription_id(String prescription_id) {
		this.prescription_id = prescription_id;
	}

	/**
	 * created and created_on are two independent fields; setting one never updates the other.
	 */
	public String getCreated_on() {
		return created_on;
	}

	public void setCreated_on(String created_on) {
		this.created_on = created_on;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_description() {
		return product_description;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}

	public String getIs_ordered() {
		return is_ordered;
	}

	public void setIs_ordered(String is_ordered) {
		this.is_ordered = is_ordered;
	}

	/**
	 * Like is_ordered, this flag is returned exactly as stored, with no default when it was never
	 * set.
	 */
	public String getIs_delivered() {
		return is_delivered;
	}

	public void setIs_delivered(String is_delivered) {
		this.is_delivered = is_delivered;
	}
}
