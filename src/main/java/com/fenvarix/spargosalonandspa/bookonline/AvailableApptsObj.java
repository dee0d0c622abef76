/*
 * Plain holder with one getter and one setter for each of its sixteen string fields. It has no
 * logic, validation or conversion, so every value comes out exactly as it went in.
 */
package com.fenvarix.spargosalonandspa.bookonline;

public class AvailableApptsObj {

	/**
	 * Every field is a String, including ones named like nprice or nstartlen. Any arithmetic,
	 * sorting or comparison by number needs the value parsed first. Each field is null until its
	 * setter runs.
	 */
	private String cday, cmfinishtime, cmstarttime, ddate, employee, iappttype, iempid, igenderid, iresourceid, iservid, nchoiceno, nfinishlen, ngaplen, nprice, nstartlen, service;

	public String getCday() {
		return cday;
	}

	/**
	 * This and every other setter here accept any value, null and "" included, and overwrite the
	 * previous one without a check.
	 */
	public void setCday(String cday) {
		this.cday = cday;
	}

	public String getCmfinishtime() {
		return cmfinishtime;
	}

	public void setCmfinishtime(String cmfinishtime) {
		this.cmfinishtime = cmfinishtime;
	}

	public String getCmstarttime() {
		return cmstarttime;
	}

	public void setCmstarttime(String cmstarttime) {
		this.cmstarttime = cmstarttime;
	}

	public String getDdate() {
		return ddate;
	}

	public void setDdate(String ddate) {
		this.ddate = ddate;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public String getIappttype() {
		return iappttype;
	}

	public void setIappttype(String iappttype) {
		this.iappttype = iappttype;
	}

	public String getIempid() {
		return iempid;
	}

	public void setIempid(String iempid) {
		this.iempid = iempid;
	}

	public String getIgenderid() {
		return igenderid;
	}

	public void setIgenderid(String igenderid) {
		this.igenderid = igenderid;
	}

	public String getIresourceid() {
		return iresourceid;
	}

	public void setIresourceid(String iresourceid) {
		this.iresourceid = iresourceid;
	}

	public String getIservid() {
		return iservid;
	}

	public void setIservid(String iservid) {
		this.iservid = iservid;
	}

	public String getNchoiceno() {
		return nchoiceno;
	}

	public void setNchoiceno(String nchoiceno) {
		this.nchoiceno = nchoiceno;
	}

	public String getNfinishlen() {
		return nfinishlen;
	}

	public void setNfinishlen(String nfinishlen) {
		this.nfinishlen = nfinishlen;
	}

	public String getNgaplen() {
		return ngaplen;
	}

	public void setNgaplen(String ngaplen) {
		this.ngaplen = ngaplen;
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

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
}
