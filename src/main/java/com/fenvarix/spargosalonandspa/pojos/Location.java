/*
 * Maps a salon location record from JSON onto a Gson bean, reading each snake_case key into a
 * String field that is exposed through getters and setters and printed by toString.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Location {

    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("salon_name")
    @Expose
    private String salonName;
    @SerializedName("salon_id")
    @Expose
    private String salonId;
    /**
     * Latitude and longitude stay as Strings, so code that places the salon on a map or measures
     * distance must parse them, for example with Double.parseDouble("40.71"), and must handle null
     * or non-numeric text first.
     */
    @SerializedName("salon_latitude")
    @Expose
    private String salonLatitude;
    @SerializedName("salon_longitude")
    @Expose
    private String salonLongitude;
    /**
     * The zip code is text, which keeps leading zeros such as "02134" that a numeric type would
     * drop.
     */
    @SerializedName("salon_zip")
    @Expose
    private String salonZip;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getSalonName() {
        return salonName;
    }

    public void setSalonName(String salonName) {
        this.salonName = salonName;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getSalonLatitude() {
        return salonLatitude;
    }

    public void setSalonLatitude(String salonLatitude) {
        this.salonLatitude = salonLatitude;
    }

    public String getSalonLongitude() {
        return salonLongitude;
    }

    public void setSalonLongitude(String salonLongitude) {
        this.salonLongitude = salonLongitude;
    }

    public String getSalonZip() {
        return salonZip;
    }

    public void setSalonZip(String salonZip) {
        this.salonZip = salonZip;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("locationName", locationName).append("salonName", salonName).append("salonId", salonId).append("salonLatitude", salonLatitude).append("salonLongitude", salonLongitude).append("salonZip", salonZip).toString();
    }

}
