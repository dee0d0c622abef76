/*
 * Plain holder for one service line of a reservation: the service, provider, type and menu id as
 * strings. It has getters and setters only, with no checks or conversion.
 */
package com.fenvarix.spargosalonandspa.appointments;

public class ReservObj {

	/**
	 * All four fields start null and keep whatever the setters are given, including null or "".
	 */
	private String service, service_provider, service_type, menuId;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getService_provider() {
		return service_provider;
	}

	public void setService_provider(String service_provider) {
		this.service_provider = service_provider;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
