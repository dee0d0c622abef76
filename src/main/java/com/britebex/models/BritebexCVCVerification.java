package com.britebex.models;

/**
 * Result of the card security code (CVC) check.
 */
public enum BritebexCVCVerification {
    MATCH, NO_MATCH, UNAVAILABLE
}
