/*
 * Validates required request values and copies optional ones into a parameter map.
 */
package com.britebex.network;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Checks and fills request parameters.
 */
public class RequestUtils {

    /**
     * Throws a VolleyError whose message is the name followed by " is required" when the value is
     * null or empty.
     */
    public static void notNullOrEmpty(String name, String value) throws VolleyError {
        if (value == null || value.isEmpty()) {
            throw new VolleyError(name + " is required");
        }
    }

    /**
     * Null and empty values are skipped, so the key stays absent.
     */
    public static void optional(Map<String, String> parameters, String name, String value) {
        if (value != null && !value.isEmpty()) {
            parameters.put(name, value);
        }
    }
}
