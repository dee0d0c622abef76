/*
 * Fixed list of two salon locations, each carrying an id, name, integration type, coordinates kept
 * as strings and an sp name, with a lookup by id.
 */
package com.fenvarix.wacclientlib.constants;

public enum SalonLocations {
    /**
     * Ids are 336 and 1435; coordinates are decimal strings, so callers parse them when a number
     * is needed.
     */
    LOCATION_1(336, "Maple Grove Hair Studio", "MILL", "40.000000", "-75.000000", "LOCATION_1_SP"), LOCATION_2(1435, "Riverside Beauty Lounge", "MEEVO", "40.100000", "-75.100000", "LOCATION_2_SP");

    public String getSpName() {
        return spName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getSalonId() {
        return salonId;
    }

    public String getSalonName() {
        return salonName;
    }

    public String getIntegrationType() {
        return integrationType;
    }

    private final int salonId;
    private final String salonName;
    private final String integrationType;
    private final String lat;
    private final String lng;
    private final String spName;

    SalonLocations(int salonId, final String salonName, final String integrationType, final String lat, final String lng, final String spName) {
        this.salonId = salonId;
        this.salonName = salonName;
        this.integrationType = integrationType;
        this.lat = lat;
        this.lng = lng;
        this.spName = spName;
    }

    /**
     * Linear scan in declaration order: findBySalonId(1435) returns LOCATION_2, and an id with no
     * match such as 0 returns null, which callers must handle.
     */
    public static SalonLocations findBySalonId(int id) {
        for (SalonLocations sl : values()) {
            if (sl.getSalonId() == id) return sl;
        }
        return null;
    }
}
