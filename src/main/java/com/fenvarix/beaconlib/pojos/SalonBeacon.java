/*
 * Beacon description that Gson fills from snake_case keys; with no setters or constructor, values
 * only arrive through deserialization.
 */
package com.fenvarix.beaconlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalonBeacon {

    @SerializedName("proximity_uuid")
    @Expose
    private String proximityUUID;
    @SerializedName("major")
    @Expose
    private String major;
    @SerializedName("minor")
    @Expose
    private String minor;
    /**
     * Held as a string, not a boolean, like the three identifiers above.
     */
    @SerializedName("is_check_in_beacon")
    @Expose
    private String isCheckInBeacon;

    public String getProximityUUID() {
        return proximityUUID;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getIsCheckInBeacon() {
        return isCheckInBeacon;
    }

}
