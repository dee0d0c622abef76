package com.britebex.models;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * A payment method: puts its parameters into a transaction request.
 */
public interface Tender {

    void apply(Map<String, String> requestParameters) throws VolleyError;

    String getType();
}
