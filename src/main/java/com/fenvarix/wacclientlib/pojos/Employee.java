/*
 * Serializable employee record that Gson fills with an id, a first name and a photo value from
 * employee_iid, firstname and photo. Being Serializable, it can be carried in an Intent or a
 * Bundle.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Employee implements Serializable {

    @SerializedName("employee_iid")
    @Expose
    private String employeeIid;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("photo")
    @Expose
    private String photo;

    private boolean selected;

    public String getEmployeeIid() {
        return employeeIid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
