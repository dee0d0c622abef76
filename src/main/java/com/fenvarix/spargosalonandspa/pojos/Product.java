/*
 * Maps a gallery category record from JSON onto a Gson bean of String fields with getters, setters
 * and a toString. The fields hold the category id, salon id, title, status, description,
 * attachment and two dates.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Product {

    /**
     * Ids arrive as text, so comparing two of them needs equals; == on Strings compares references
     * and can fail for equal ids parsed from separate replies.
     */
    @SerializedName("gallery_category_id")
    @Expose
    private String galleryCategoryId;
    @SerializedName("salon_id")
    @Expose
    private String salonId;
    @SerializedName("gallery_category_title ")
    @Expose
    private String galleryCategoryTitle;
    /**
     * Status is a String, not a boolean or enum, so checks against it are string comparisons, and
     * any unexpected value passes through unchanged.
     */
    @SerializedName("gallery_category_status")
    @Expose
    private String galleryCategoryStatus;
    @SerializedName("gallery_category_description")
    @Expose
    private String galleryCategoryDescription;
    /**
     * Holds the attachment value exactly as sent; nothing here builds a full address from it or
     * checks that it is present.
     */
    @SerializedName("gallery_category_attachment")
    @Expose
    private String galleryCategoryAttachment;
    /**
     * Both dates stay as unparsed text, so ordering categories by them depends on the text format;
     * a string sort of "9" and "10" puts "10" first.
     */
    @SerializedName("gallery_category_create_date")
    @Expose
    private String galleryCategoryCreateDate;
    @SerializedName("gallery_category_update_date")
    @Expose
    private String galleryCategoryUpdateDate;

    public String getGalleryCategoryId() {
        return galleryCategoryId;
    }

    public void setGalleryCategoryId(String galleryCategoryId) {
        this.galleryCategoryId = galleryCategoryId;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getGalleryCategoryTitle() {
        return galleryCategoryTitle;
    }

    public void setGalleryCategoryTitle(String galleryCategoryTitle) {
        this.galleryCategoryTitle = galleryCategoryTitle;
    }

    public String getGalleryCategoryStatus() {
        return galleryCategoryStatus;
    }

    public void setGalleryCategoryStatus(String galleryCategoryStatus) {
        this.galleryCategoryStatus = galleryCategoryStatus;
    }

    public String getGalleryCategoryDescription() {
        return galleryCategoryDescription;
    }

    public void setGalleryCategoryDescription(String galleryCategoryDescription) {
        this.galleryCategoryDescription = galleryCategoryDescription;
    }

    public String getGalleryCategoryAttachment() {
        return galleryCategoryAttachment;
    }

    public void setGalleryCategoryAttachment(String galleryCategoryAttachment) {
        this.galleryCategoryAttachment = galleryCategoryAttachment;
    }

    public String getGalleryCategoryCreateDate() {
        return galleryCategoryCreateDate;
    }

    public void setGalleryCategoryCreateDate(String galleryCategoryCreateDate) {
        this.galleryCategoryCreateDate = galleryCategoryCreateDate;
    }

    public String getGalleryCategoryUpdateDate() {
        return galleryCategoryUpdateDate;
    }

    public void setGalleryCategoryUpdateDate(String galleryCategoryUpdateDate) {
        this.galleryCategoryUpdateDate = galleryCategoryUpdateDate;
    }

    @Override
    public String toString() {
        // Labels each value with the Java field name, not the JSON key, so logged output reads
        // galleryCategoryTitle=... rather than the snake_case key.
        return new ToStringBuilder(this).append("galleryCategoryId", galleryCategoryId).append("salonId", salonId).append("galleryCategoryTitle", galleryCategoryTitle).append("galleryCategoryStatus", galleryCategoryStatus).append("galleryCategoryDescription", galleryCategoryDescription).append("galleryCategoryAttachment", galleryCategoryAttachment).append("galleryCategoryCreateDate", galleryCategoryCreateDate).append("galleryCategoryUpdateDate", galleryCategoryUpdateDate).toString();
    }

}
