package com.fenvarix.spargosalonandspa.newbookonline;

import java.util.List;

/** The services of one category (GlobalMeevo.SERVICES), read with Gson. */
public class Servicepojo {

	public boolean status;
	public List<Service> services;
}
