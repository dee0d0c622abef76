/*
 * Holds one staff member's profile as text, each value reached through a getter and setter pair.
 * The values are name, designation, image, description, four product name and value pairs, contact
 * details, order, status, links, hours and services. Two public request-appointment fields sit
 * beside them.
 */
package com.fenvarix.spargosalonandspa;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming
 * fields makes copies serialized before the change unreadable.
 */
public class Staff2Obj implements Serializable {

	/**
	 * These two are public and set directly, unlike the private fields below, which go through
	 * accessors.
	 */
	public String requestApptType;
	public String show_staff_request_appt;

	/**
	 * Every value, including staff_id and staff_order, is kept as text. Nothing here parses or
	 * checks it, and each field stays null until its setter runs.
	 */
	private String staff_id, name, designation, image, description, product1_name, product1, product2_name, product2, product3_name, product3, product4_name, product4, staff_order, email, password, phone, status, gallery_url, url, hours, staff_services;

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Products come in numbered pairs, productN_name with its productN value, for N from 1 to 4.
	 */
	public String getProduct1_name() {
		return product1_name;
	}

	public void setProduct1_name(String product1_name) {
		this.product1_name = product1_name;
	}

	public String getProduct1() {
		return product1;
	}

	public void setProduct1(String product1) {
		this.product1 = product1;
	}

	public String getProduct2_name() {
		return product2_name;
	}

	public void setProduct2_name(String product2_name) {
		this.product2_name = product2_name;
	}

	public String getProduct2() {
		return product2;
	}

	public void setProduct2(String product2) {
		this.product2 = product2;
	}

	public String getProduct3_name() {
		return product3_name;
	}

	public void setProduct3_name(String product3_name) {
		this.product3_name = product3_name;
	}

	public String getProduct3() {
		return product3;
	}

	public void setProduct3(String product3) {
		this.product3 = product3;
	}

	public String getProduct4_name() {
		return product4_name;
	}

	public void setProduct4_name(String product4_name) {
		this.product4_name = product4_name;
	}

	public String getProduct4() {
		return product4;
	}

	public void setProduct4(String product4) {
		this.product4 = product4;
	}

	/**
	 * Kept as a string, so comparing two orders as text puts "10" before "9"; parse the value
	 * before sorting by it.
	 */
	public String getStaff_order() {
		return staff_order;
	}

	public void setStaff_order(String staff_order) {
		this.staff_order = staff_order;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGallery_url() {
		return gallery_url;
	}

	public void setGallery_url(String gallery_url) {
		this.gallery_url = gallery_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	/**
	 * The services arrive and stay as one unparsed string.
	 */
	public String getStaff_services() {
		return staff_services;
	}

	public void setStaff_services(String staff_services) {
		this.staff_services = staff_services;
	}
}
