/*
 * Maps one sub-menu entry of a reply onto a flat Gson bean whose fields are all Strings, including
 * the ids, price values and creation date, so any parsing into numbers or dates falls to the
 * caller. Because every field is a String, implementing Serializable lets a whole instance pass
 * through Java serialization in one piece. toString prints every field by name for logging.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class GetMedSpaSubMenuListVo implements Serializable {

    @SerializedName("sub_menu_id")
    @Expose
    private String subMenuId;
    @SerializedName("salon_id")
    @Expose
    private String salonId;
    /**
     * The menu_ fields sit beside the sub_menu_ fields in the same flat object with no nested
     * object, so both sets come from keys at the same JSON level.
     */
    @SerializedName("menu_id")
    @Expose
    private String menuId;
    @SerializedName("menu_title")
    @Expose
    private String menuTitle;
    @SerializedName("menu_description")
    @Expose
    private String menuDescription;
    @SerializedName("menu_attachment")
    @Expose
    private String menuAttachment;
    @SerializedName("sub_menu_title")
    @Expose
    private String subMenuTitle;
    @SerializedName("sub_menu_description")
    @Expose
    private String subMenuDescription;
    /**
     * Kept as text. A JSON number here is also accepted, because Gson's String adapter reads
     * numeric tokens as their literal text, so 25.50 arrives as "25.50" and callers must parse it
     * themselves.
     */
    @SerializedName("sub_menu_price")
    @Expose
    private String subMenuPrice;
    @SerializedName("sub_menu_file")
    @Expose
    private String subMenuFile;
    @SerializedName("sub_menu_externallink")
    @Expose
    private String subMenuExternallink;
    /**
     * A price value separate from sub_menu_price; the two are stored independently, and nothing
     * here relates or compares them.
     */
    @SerializedName("website_sub_menu_price")
    @Expose
    private String websiteSubMenuPrice;
    @SerializedName("sub_menu_status")
    @Expose
    private String subMenuStatus;
    /**
     * Held as raw text with no date parsing, so its format is whatever the reply sends.
     */
    @SerializedName("sub_menu_create_date")
    @Expose
    private String subMenuCreateDate;

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuDescription() {
        return menuDescription;
    }

    public void setMenuDescription(String menuDescription) {
        this.menuDescription = menuDescription;
    }

    public String getMenuAttachment() {
        return menuAttachment;
    }

    public void setMenuAttachment(String menuAttachment) {
        this.menuAttachment = menuAttachment;
    }

    public String getSubMenuTitle() {
        return subMenuTitle;
    }

    public void setSubMenuTitle(String subMenuTitle) {
        this.subMenuTitle = subMenuTitle;
    }

    public String getSubMenuDescription() {
        return subMenuDescription;
    }

    public void setSubMenuDescription(String subMenuDescription) {
        this.subMenuDescription = subMenuDescription;
    }

    public String getSubMenuPrice() {
        return subMenuPrice;
    }

    public void setSubMenuPrice(String subMenuPrice) {
        this.subMenuPrice = subMenuPrice;
    }

    public String getSubMenuFile() {
        return subMenuFile;
    }

    public void setSubMenuFile(String subMenuFile) {
        this.subMenuFile = subMenuFile;
    }

    public String getSubMenuExternallink() {
        return subMenuExternallink;
    }

    public void setSubMenuExternallink(String subMenuExternallink) {
        this.subMenuExternallink = subMenuExternallink;
    }

    public String getWebsiteSubMenuPrice() {
        return websiteSubMenuPrice;
    }

    public void setWebsiteSubMenuPrice(String websiteSubMenuPrice) {
        this.websiteSubMenuPrice = websiteSubMenuPrice;
    }

    public String getSubMenuStatus() {
        return subMenuStatus;
    }

    public void setSubMenuStatus(String subMenuStatus) {
        this.subMenuStatus = subMenuStatus;
    }

    public String getSubMenuCreateDate() {
        return subMenuCreateDate;
    }

    public void setSubMenuCreateDate(String subMenuCreateDate) {
        this.subMenuCreateDate = subMenuCreateDate;
    }

    @Override
    public String toString() {
        // Uses the default ToStringBuilder style: the class name and identity hash, then each
        // field as name=value, with null fields shown as <null>.
        return new ToStringBuilder(this).append("subMenuId", subMenuId).append("salonId", salonId).append("menuId", menuId).append("menuTitle", menuTitle).append("menuDescription", menuDescription).append("menuAttachment", menuAttachment).append("subMenuTitle", subMenuTitle).append("subMenuDescription", subMenuDescription).append("subMenuPrice", subMenuPrice).append("subMenuFile", subMenuFile).append("subMenuExternallink", subMenuExternallink).append("websiteSubMenuPrice", websiteSubMenuPrice).append("subMenuStatus", subMenuStatus).append("subMenuCreateDate", subMenuCreateDate).toString();
    }

}
