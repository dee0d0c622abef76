package com.fenvarix.spargosalonandspa.NEWOB;

/** An item of the NEWOB cart (the booking keeps only a list of these). */
public class CartListModel {
}
