/*
 * Maps one appointment opening from the JSON, with every value, including prices and lengths, kept
 * as a String so callers parse them. Two fields, emp_img and parent_id, carry no @SerializedName
 * or @Expose. toString builds a readable dump with commons-lang ToStringBuilder.
 */
package com.fenvarix.spargosalonandspa.NEWOB.ProviderPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Opening {
    /**
     * Not annotated, unlike the JSON-mapped fields below.
     */
    public String emp_img;
    public String parent_id;
    @SerializedName("nchoiceno")
    @Expose
    public String nchoiceno;
    @SerializedName("iservid")
    @Expose
    public String iservid;
    @SerializedName("iempid")
    @Expose
    public String iempid;
    @SerializedName("iappttype")
    @Expose
    public String iappttype;
    @SerializedName("iresourceid")
    @Expose
    public String iresourceid;
    @SerializedName("igenderid")
    @Expose
    public String igenderid;
    @SerializedName("ddate")
    @Expose
    public String ddate;
    @SerializedName("cday")
    @Expose
    public String cday;
    @SerializedName("service")
    @Expose
    public String service;
    @SerializedName("employee")
    @Expose
    public String employee;
    @SerializedName("nprice")
    @Expose
    public String nprice;
    /**
     * Numeric in meaning but stored as text; parse before doing arithmetic on it, along with
     * ngaplen and nfinishlen.
     */
    @SerializedName("nstartlen")
    @Expose
    public String nstartlen;
    @SerializedName("ngaplen")
    @Expose
    public String ngaplen;
    @SerializedName("nfinishlen")
    @Expose
    public String nfinishlen;
    @SerializedName("cmstarttime")
    @Expose
    public String cmstarttime;
    @SerializedName("cmfinishtime")
    @Expose
    public String cmfinishtime;
    @SerializedName("cstarttime")
    @Expose
    public String cstarttime;
    @SerializedName("cfinishtime")
    @Expose
    public String cfinishtime;
    /**
     * The Java name drops the underscores of the JSON key; toString labels it by the Java name.
     */
    @SerializedName("m_display_price")
    @Expose
    public String mDisplayPrice;
    @SerializedName("member_price")
    @Expose
    public String memberPrice;
    @SerializedName("nonmember_price")
    @Expose
    public String nonmemberPrice;

    /**
     * Uses ToStringBuilder's default style, so output looks like
     * ClassName@hash[nchoiceno=...,...], with null fields shown as <null>. Fields appear in
     * declaration order, except that parent_id and emp_img come last. A new field shows up here
     * only if it is appended by hand.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("nchoiceno", nchoiceno)
                .append("iservid", iservid)
                .append("iempid", iempid)
                .append("iappttype", iappttype)
                .append("iresourceid", iresourceid)
                .append("igenderid", igenderid)
                .append("ddate", ddate)
                .append("cday", cday)
                .append("service", service)
                .append("employee", employee)
                .append("nprice", nprice)
                .append("nstartlen", nstartlen)
                .append("ngaplen", ngaplen)
                .append("nfinishlen", nfinishlen)
                .append("cmstarttime", cmstarttime)
                .append("cmfinishtime", cmfinishtime)
                .append("cstarttime", cstarttime)
                .append("cfinishtime", cfinishtime)
                .append("mDisplayPrice", mDisplayPrice)
                .append("memberPrice", memberPrice)
                .append("nonmemberPrice", nonmemberPrice)
                .append("parent_id", parent_id)
                .append("emp_img", emp_img)
                .toString();
    }
}
