/*
 * Available-slots response: a status flag, a message, and the slots as a list of lists of Slot,
 * all filled by Gson.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetSlotsVo {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Each inner list is one JSON array of slots, kept in the grouping the server sends. It is
     * empty rather than null when the "slots" key is absent.
     */
    @SerializedName("slots")
    @Expose
    private List<List<Slot>> slots = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<List<Slot>> getSlots() {
        return slots;
    }
}
