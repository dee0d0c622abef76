package com.fenvarix.utilslib.interfaces;

/**
 * Callback of {@link com.fenvarix.utilslib.Utils#makeServiceCall}: the server's response ("" if the call failed).
 */
public interface ServiceResponseListener {

    void onServiceResponse(String response);
}
