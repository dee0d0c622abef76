/*
 * Pairs a salon id with the list of beacons set up for that salon.
 */
package com.fenvarix.beaconlib.pojos;

import java.util.ArrayList;

public class BeaconData {

    private String salonId;
    private ArrayList<SalonBeacon> salonBeaconArrayList;

    public BeaconData(String salonId, ArrayList<SalonBeacon> salonBeaconArrayList) {
        this.salonId = salonId;
        this.salonBeaconArrayList = salonBeaconArrayList;
    }

    public String getSalonId() {
        return salonId;
    }

    /**
     * Returns the list given to the constructor, not a copy, so changes made through it are
     * shared.
     */
    public ArrayList<SalonBeacon> getSalonBeaconArrayList() {
        return salonBeaconArrayList;
    }

}
