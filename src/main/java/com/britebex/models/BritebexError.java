/*
 * Holds the code and message of an error that the gateway reported.
 */
package com.britebex.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An error reported by the gateway ("error": true), e.g. a declined card.
 */
public class BritebexError {
    private final String code;
    private final String message;

    public BritebexError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Both fields come from the same node that carried "error"; a missing field reads as empty
     * text, while Volley failures build an instance with a null code.
     */
    public static BritebexError fromJson(JsonNode node) {
        return new BritebexError(node.path("error_code").asText(), node.path("error_message").asText());
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
