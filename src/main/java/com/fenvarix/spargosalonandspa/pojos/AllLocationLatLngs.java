/*
 * Gson model whose "states" JSON array fills getStates; the list is null when the key is missing.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllLocationLatLngs {

    @SerializedName("states")
    @Expose
    private List<State> states;

    public List<State> getStates() {
        return states;
    }
}
