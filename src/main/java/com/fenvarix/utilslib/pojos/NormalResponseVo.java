package com.fenvarix.utilslib.pojos;

/**
 * Plain {"status": .., "message": ..} response of the web services.
 */
public class NormalResponseVo {

    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
