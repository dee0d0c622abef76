package com.britebex.models;

/**
 * Result of the address verification (AVS) of a card, from the gateway's "avs_response" code.
 */
public enum BritebexAVSVerification {
    VERIFIED, PARTIAL, NOT_VERIFIED, UNAVAILABLE;

    public static BritebexAVSVerification fromResponse(String code) {
        switch (code == null ? "" : code.toUpperCase()) {
            case "Y":
            case "X":
                return VERIFIED;
            case "A":
            case "W":
            case "Z":
                return PARTIAL;
            case "N":
                return NOT_VERIFIED;
            default:
                return UNAVAILABLE;
        }
    }
}
