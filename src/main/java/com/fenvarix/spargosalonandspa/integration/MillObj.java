/*
 * Serializable holder for one appointment, passed between screens as the millObj Intent extra.
 * MillList.doParse fills it directly through its package-private fields, setting the ids, service,
 * employee name, time and formatted date. The public fields and the getters and setters serve
 * other callers.
 */
package com.fenvarix.spargosalonandspa.integration;

import java.io.Serializable;

public class MillObj implements Serializable {

    /**
     * A fixed version id, so a serialized instance still reads back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    int isConfirmed;
    String Salon_id;
    /**
     * doParse assigns apptId, apptService, empName, ap_id, apd_id, staff_id, service_id, time and
     * apptDate, plus Salon_id on the line above. It leaves location, date, services, type and
     * servicePrice unset, so the location row text receives null.
     */
    String apptId, apptService, apptDate, empName, date, services, type, ap_id, staff_id,
            service_id, location, time, apd_id, servicePrice;
    /**
     * apdId and apId are separate fields from apd_id and ap_id. Their getters return only these
     * public fields, so they stay null for rows built by doParse.
     */
    public String apdId, apId, id, gcbal, loyaltyPts, subTotal, tax, total, tender;

    /**
     * The getter and setter name keeps the field's capital S.
     */
    public String getSalon_id() {
        return Salon_id;
    }

    public void setSalon_id(String salon_id) {
        Salon_id = salon_id;
    }

    public String getApptService() {
        return apptService;
    }

    public void setApptService(String apptService) {
        this.apptService = apptService;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getApdId() {
        return apdId;
    }

    public void setApdId(String apdId) {
        this.apdId = apdId;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getAp_id() {
        return ap_id;
    }

    public void setAp_id(String ap_id) {
        this.ap_id = ap_id;
    }

    public String getApd_id() {
        return apd_id;
    }

    public void setApd_id(String apd_id) {
        this.apd_id = apd_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getGcbal() {
        return gcbal;
    }

    public void setGcbal(String gcbal) {
        this.gcbal = gcbal;
    }

    public String getLoyaltyPts() {
        return loyaltyPts;
    }

    public void setLoyaltyPts(String loyaltyPts) {
        this.loyaltyPts = loyaltyPts;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTender() {
        return tender;
    }

    public void setTender(String tender) {
        this.tender = tender;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Lists every field for logging. Most values are quoted, but apptId, isConfirmed and date are
     * not.
     */
    @Override
    public String toString() {
        return "MillObj{" +
                "apptId=" + apptId +
                ", apptService='" + apptService + '\'' +
                ", apptDate='" + apptDate + '\'' +
                ", isConfirmed=" + isConfirmed +
                ", empName='" + empName + '\'' +
                ", date=" + date +
                ", services='" + services + '\'' +
                ", type='" + type + '\'' +
                ", ap_id='" + ap_id + '\'' +
                ", staff_id='" + staff_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", location='" + location + '\'' +
                ", time='" + time + '\'' +
                ", apdId='" + apdId + '\'' +
                ", apId='" + apId + '\'' +
                ", apd_id='" + apd_id + '\'' +
                ", servicePrice='" + servicePrice + '\'' +
                ", gcbal='" + gcbal + '\'' +
                ", loyaltyPts='" + loyaltyPts + '\'' +
                ", subTotal='" + subTotal + '\'' +
                ", tax='" + tax + '\'' +
                ", total='" + total + '\'' +
                ", tender='" + tender + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
