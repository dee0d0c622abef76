/*
 * Serializable holder for one gallery item's title, image URL, description and link. Being
 * Serializable is what lets Gallery put it into an Intent extra. All four fields start null until
 * set.
 */
package com.fenvarix.spargosalonandspa.ipadgallery;

import java.io.Serializable;

public class GalleryObj implements Serializable {

	String gal_title;
	String gal_image;
	String gal_desc;
	String gal_url;
	
	public String getGal_url() {
		return gal_url;
	}
	public void setGal_url(String gal_url) {
		this.gal_url = gal_url;
	}
	public void setGal_title(String gal_title) {
		this.gal_title = gal_title;
	}
	public String getGal_title() {
		return gal_title;
	}
	public void setGal_image(String gal_image) {
		this.gal_image = gal_image;
	}
	public String getGal_image() {
		return gal_image;
	}
	public void setGal_desc(String gal_desc) {
		this.gal_desc = gal_desc;
	}
	public String getGal_desc() {
		return gal_desc;
	}
	
	
}
