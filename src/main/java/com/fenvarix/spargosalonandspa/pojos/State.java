/*
 * Gson model of one state: its "locations" JSON array, or null from getLocations when that key is
 * absent.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State {

    @SerializedName("locations")
    @Expose
    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }
}
