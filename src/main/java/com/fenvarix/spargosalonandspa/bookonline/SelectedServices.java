/*
 * Holder for one service the user picked: its id, its name and the chosen employee's id. All are
 * plain strings, null until set.
 */
package com.fenvarix.spargosalonandspa.bookonline;

public class SelectedServices {

	private String serviceId, serviceName, employeeId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
}
