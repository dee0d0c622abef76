/*
 * Describes one employee in the employees-and-addons response and turns it into a Serviceprovider
 * for the provider list. Gson fills the four fields from the JSON keys named in their annotations.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.fenvarix.spargosalonandspa.NEWOB.ProviderModel.Serviceprovider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Employee {

    @SerializedName("employeeId")
    @Expose
    private String employeeId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * Builds a new Serviceprovider on each call with this employee's id, names and photo. The
     * service id and name come from the caller, because an employee entry does not carry the
     * service it was listed under.
     */
    public Serviceprovider toServiceprovider(String serviceId, String serviceName) {
        Serviceprovider serviceprovider = new Serviceprovider();
        serviceprovider.employeeIid = employeeId;
        serviceprovider.firstname = firstName;
        serviceprovider.lastname = lastName;
        serviceprovider.photo = photo;
        serviceprovider.service_id = serviceId;
        serviceprovider.service_name = serviceName;
        return serviceprovider;
    }
}
