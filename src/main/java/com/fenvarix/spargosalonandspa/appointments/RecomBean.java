/*
 * One recommended item and its status, where "1" means the client ticked it in RecommendAdapter.
 */
package com.fenvarix.spargosalonandspa.appointments;

public class RecomBean {

	public String item;
	public String lstatus;
}
