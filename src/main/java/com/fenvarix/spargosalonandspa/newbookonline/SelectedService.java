package com.fenvarix.spargosalonandspa.newbookonline;

import java.io.Serializable;

/**
 * A service picked for the availability check (CheckAvailabilityConditionsVo, deep-copied by serialization).
 */
public class SelectedService implements Serializable {
}
