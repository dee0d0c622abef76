/*
 * Public field holder for a staff member tied to a service: ids, service, name parts, selection
 * and visibility flags.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

public class EmployeeBean {

    public String employee_iid;
    public String staffId;
    public String empId;
    public String serviceId;
    public String serviceName;
    public String firstname;
    public String lastname;
    public String name;
    public String employees;
    public Boolean isSelect;
    public Boolean isShow;
}
