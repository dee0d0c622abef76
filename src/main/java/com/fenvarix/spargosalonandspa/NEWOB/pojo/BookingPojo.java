/*
 * Root of the categories answer: a status flag and the category list, which stays null when the
 * key is absent.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingPojo {

    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("categories")
    @Expose
    public List<Category> categories = null;
}
