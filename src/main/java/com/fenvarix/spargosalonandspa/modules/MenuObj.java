/*
 * Holds one menu item's text, price, file, link and menu id.
 */
package com.fenvarix.spargosalonandspa.modules;

public class MenuObj {

	public String title;
	public String desc;
	public String price;
	public String file;
	public String link;
	public String menuId;

}
