/*
 * Maps one opening entry of a scan reply onto a Gson bean; it is the element type of the openings
 * list in ClientScanforopeningResponseVo. Each JSON key is bound with @SerializedName to a field
 * of the same name, and every field is a String. No getter converts or checks a value, so prices,
 * lengths and times reach callers exactly as sent. Implementing Serializable lets a single opening
 * be carried through Java serialization whole.
 */
package com.fenvarix.spargosalonandspa.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Opening implements java.io.Serializable {

    @SerializedName("nchoiceno")
    @Expose
    private String nchoiceno;
    @SerializedName("iservid")
    @Expose
    private String iservid;
    @SerializedName("iempid")
    @Expose
    private String iempid;
    @SerializedName("iappttype")
    @Expose
    private String iappttype;
    @SerializedName("iresourceid")
    @Expose
    private String iresourceid;
    @SerializedName("igenderid")
    @Expose
    private String igenderid;
    @SerializedName("ddate")
    @Expose
    private String ddate;
    @SerializedName("cday")
    @Expose
    private String cday;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("employee")
    @Expose
    private String employee;
    /**
     * nprice and m_display_price are separate fields, each set from its own key; nothing here
     * derives one from the other.
     */
    @SerializedName("nprice")
    @Expose
    private String nprice;
    /**
     * Kept as text, so arithmetic on nstartlen, ngaplen and nfinishlen needs parsing first.
     * Concatenating "30" and "15" as strings gives "3015", not 45.
     */
    @SerializedName("nstartlen")
    @Expose
    private String nstartlen;
    @SerializedName("ngaplen")
    @Expose
    private String ngaplen;
    @SerializedName("nfinishlen")
    @Expose
    private String nfinishlen;
    /**
     * Two pairs of time fields, cm-prefixed and c-prefixed, are stored side by side with no
     * conversion between them, and both reach callers unparsed.
     */
    @SerializedName("cmstarttime")
    @Expose
    private String cmstarttime;
    @SerializedName("cmfinishtime")
    @Expose
    private String cmfinishtime;
    @SerializedName("cstarttime")
    @Expose
    private String cstarttime;
    @SerializedName("cfinishtime")
    @Expose
    private String cfinishtime;
    /**
     * The JSON key starts with m_, so the field is mDisplayPrice and its accessors are
     * getMDisplayPrice and setMDisplayPrice. JavaBeans introspection of those getters yields the
     * property name MDisplayPrice, not mDisplayPrice.
     */
    @SerializedName("m_display_price")
    @Expose
    private String mDisplayPrice;

    public String getNchoiceno() {
        return nchoiceno;
    }

    public void setNchoiceno(String nchoiceno) {
        this.nchoiceno = nchoiceno;
    }

    public String getIservid() {
        return iservid;
    }

    public void setIservid(String iservid) {
        this.iservid = iservid;
    }

    public String getIempid() {
        return iempid;
    }

    public void setIempid(String iempid) {
        this.iempid = iempid;
    }

    public String getIappttype() {
        return iappttype;
    }

    public void setIappttype(String iappttype) {
        this.iappttype = iappttype;
    }

    public String getIresourceid() {
        return iresourceid;
    }

    public void setIresourceid(String iresourceid) {
        this.iresourceid = iresourceid;
    }

    public String getIgenderid() {
        return igenderid;
    }

    public void setIgenderid(String igenderid) {
        this.igenderid = igenderid;
    }

    public String getDdate() {
        return ddate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getCday() {
        return cday;
    }

    public void setCday(String cday) {
        this.cday = cday;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public String getNprice() {
        return nprice;
    }

    public void setNprice(String nprice) {
        this.nprice = nprice;
    }

    public String getNstartlen() {
        return nstartlen;
    }

    public void setNstartlen(String nstartlen) {
        this.nstartlen = nstartlen;
    }

    public String getNgaplen() {
        return ngaplen;
    }

    public void setNgaplen(String ngaplen) {
        this.ngaplen = ngaplen;
    }

    public String getNfinishlen() {
        return nfinishlen;
    }

    public void setNfinishlen(String nfinishlen) {
        this.nfinishlen = nfinishlen;
    }

    public String getCmstarttime() {
        return cmstarttime;
    }

    public void setCmstarttime(String cmstarttime) {
        this.cmstarttime = cmstarttime;
    }

    public String getCmfinishtime() {
        return cmfinishtime;
    }

    public void setCmfinishtime(String cmfinishtime) {
        this.cmfinishtime = cmfinishtime;
    }

    public String getCstarttime() {
        return cstarttime;
    }

    public void setCstarttime(String cstarttime) {
        this.cstarttime = cstarttime;
    }

    public String getCfinishtime() {
        return cfinishtime;
    }

    public void setCfinishtime(String cfinishtime) {
        this.cfinishtime = cfinishtime;
    }

    public String getMDisplayPrice() {
        return mDisplayPrice;
    }

    public void setMDisplayPrice(String mDisplayPrice) {
        this.mDisplayPrice = mDisplayPrice;
    }

    @Override
    public String toString() {
        // Appends all nineteen fields in declaration order. This output is what appears for each
        // element when ClientScanforopeningResponseVo prints its openings list.
        return new ToStringBuilder(this).append("nchoiceno", nchoiceno).append("iservid", iservid).append("iempid", iempid).append("iappttype", iappttype).append("iresourceid", iresourceid).append("igenderid", igenderid).append("ddate", ddate).append("cday", cday).append("service", service).append("employee", employee).append("nprice", nprice).append("nstartlen", nstartlen).append("ngaplen", ngaplen).append("nfinishlen", nfinishlen).append("cmstarttime", cmstarttime).append("cmfinishtime", cmfinishtime).append("cstarttime", cstarttime).append("cfinishtime", cfinishtime).append("mDisplayPrice", mDisplayPrice).toString();
    }

}
