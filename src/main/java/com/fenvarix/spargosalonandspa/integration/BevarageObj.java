/*
 * Holds one beverage record as five strings (id, name, description, price and image), each read
 * and written through its own getter and setter pair.
 */
package com.fenvarix.spargosalonandspa.integration;

public class BevarageObj {

	/**
	 * All five fields start null and are stored exactly as given; the price is text, so it has to
	 * be parsed before any arithmetic.
	 */
	private String beverage_id, beverage_name, description, beverage_price, image;

	public String getBeverage_id() {
		return beverage_id;
	}

	public void setBeverage_id(String beverage_id) {
		this.beverage_id = beverage_id;
	}

	public String getBeverage_name() {
		return beverage_name;
	}

	public void setBeverage_name(String beverage_name) {
		this.beverage_name = beverage_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBeverage_price() {
		return beverage_price;
	}

	public void setBeverage_price(String beverage_price) {
		this.beverage_price = beverage_price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
