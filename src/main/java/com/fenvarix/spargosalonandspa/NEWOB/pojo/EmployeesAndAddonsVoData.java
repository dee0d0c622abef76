/*
 * One service of the employees-and-addons response: its id, its name and the employees who offer
 * it. The id and name are the two values Employee.toServiceprovider needs beside each employee.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmployeesAndAddonsVoData {

    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    /**
     * Stays an empty list rather than null when the "employees" key is absent.
     */
    @SerializedName("employees")
    @Expose
    private List<Employee> employees = new ArrayList<>();

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<Employee> getEmployees() {
        return employees;
    }
}
