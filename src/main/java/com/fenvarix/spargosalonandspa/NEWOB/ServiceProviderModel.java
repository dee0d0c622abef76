package com.fenvarix.spargosalonandspa.NEWOB;

/** A service provider row of the NEWOB slots step (the step keeps only a list of these). */
public class ServiceProviderModel {
}
