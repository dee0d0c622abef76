/*
 * Answer of the monthly availability check: a status flag and a list of date strings.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckAvailabilityThisMonthResponseVo {

    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * Starts as an empty list, so a missing key yields an empty list from getDates rather than
     * null.
     */
    @SerializedName("dates")
    @Expose
    private List<String> dates = new ArrayList<>();

    public boolean getStatus() {
        return status;
    }

    public List<String> getDates() {
        return dates;
    }
}
