/*
 * Holds the four billing fields of a card and moves them between the gateway's flat JSON and
 * request parameters, using the same four keys in both directions.
 */
package com.britebex.models;

import com.britebex.network.RequestUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

/**
 * Billing address of a card, sent for address verification (AVS).
 */
public class BillingAddress {
    public final static String ADDRESS = "billing_address";
    public final static String CITY = "billing_city";
    public final static String STATE = "billing_state";
    public final static String ZIP = "billing_zip";

    private String mAddress;
    private String mCity;
    private String mState;
    private String mZip;

    public BillingAddress(String address, String city, String state, String zip) {
        mAddress = address;
        mCity = city;
        mState = state;
        mZip = zip;
    }

    /**
     * Reads from the top-level answer, not a nested object; a missing field reads as empty text,
     * which apply later leaves out.
     */
    static BillingAddress fromNode(JsonNode top) {
        return new BillingAddress(top.path(ADDRESS).asText(), top.path(CITY).asText(),
                top.path(STATE).asText(), top.path(ZIP).asText());
    }

    /**
     * Adds only non-null, non-empty fields, so a blank field is omitted from the request rather
     * than sent empty.
     */
    public void apply(Map<String, String> requestParameters) {
        RequestUtils.optional(requestParameters, ADDRESS, mAddress);
        RequestUtils.optional(requestParameters, CITY, mCity);
        RequestUtils.optional(requestParameters, STATE, mState);
        RequestUtils.optional(requestParameters, ZIP, mZip);
    }
}
