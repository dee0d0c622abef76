/*
 * Callback that receives a successful response body as a raw string.
 */
package com.fenvarix.spargosalonandspa.interfaces;

public interface JsonObjectResponseListener {
    public void onJsonObjectResponseSuccess(String response);
}
