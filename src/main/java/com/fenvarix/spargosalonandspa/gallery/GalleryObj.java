/*
 * Holds the title, image URL and description of one gallery entry; it is Serializable so Gallery
 * can pass it as the "staffObj" intent extra.
 */
package com.fenvarix.spargosalonandspa.gallery;

import java.io.Serializable;

@SuppressWarnings("serial")
public class GalleryObj implements Serializable{

	/**
	 * The fields are null until set; both loading paths in Gallery set all three, using empty
	 * strings for entries that come from plain URLs.
	 */
	String gal_title,gal_image,gal_desc;

	public void setGal_title(String title) {
		this.gal_title = title;
	}

	public String getGal_title() {
		return gal_title;
	}

	public void setGal_image(String image) {
		this.gal_image = image;
	}

	public String getGal_image() {
		return gal_image;
	}

	public void setGal_desc(String desc) {
		this.gal_desc = desc;
	}

	public String getGal_desc() {
		return gal_desc;
	}

}
