/*
 * Top level of the employees-and-addons response: a status flag and one data entry per service,
 * filled by Gson.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmployeesAndAddonsVo {

    @SerializedName("status")
    @Expose
    private boolean status;
    /**
     * When the response has no "data" key, the initializer leaves this an empty list, so getData
     * gives no null.
     */
    @SerializedName("data")
    @Expose
    private List<EmployeesAndAddonsVoData> data = new ArrayList<>();

    public List<EmployeesAndAddonsVoData> getData() {
        return data;
    }
}
