/*
 * Serializable value with three string fields, name, image and url, exposed only through getters.
 */
package com.fenvarix.wacclientlib.pojos;

import java.io.Serializable;

public class Staff2Obj implements Serializable {

    private String name;
    private String image;
    private String url;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

}
