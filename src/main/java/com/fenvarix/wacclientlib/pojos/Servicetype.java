/*
 * Serializable category entry that Gson reads from category_iid and category_cclassname. Both stay
 * strings with getters only, and being Serializable lets it travel in an Intent or a Bundle.
 */
package com.fenvarix.wacclientlib.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Servicetype implements Serializable {

    @SerializedName("category_iid")
    @Expose
    private String categoryIid;
    @SerializedName("category_cclassname")
    @Expose
    private String categoryCclassname;

    public String getCategoryIid() {
        return categoryIid;
    }

    public String getCategoryCclassname() {
        return categoryCclassname;
    }

}
