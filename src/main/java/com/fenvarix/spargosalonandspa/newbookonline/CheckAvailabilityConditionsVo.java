/*
 * Holds the conditions for an availability search: an insertion-ordered set of selected services
 * plus a date, a time and a date type. It can also make an independent deep copy of itself, so a
 * caller can change the copy without touching the original.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashSet;

public class CheckAvailabilityConditionsVo implements Serializable {

    /**
     * Final, so the set object is never replaced. Callers add and remove services through the
     * getter. LinkedHashSet keeps the order of insertion and drops a service equal to one already
     * present.
     */
    private final LinkedHashSet<SelectedService> selectedServiceList;
    private String selectedDate;
    private String selectedTime;
    private String dateType;

    /**
     * Starts with no services, time "anytime", date type "custom" and a null date until
     * setSelectedDate is called.
     */
    public CheckAvailabilityConditionsVo() {
        selectedServiceList = new LinkedHashSet<>();
        selectedTime = "anytime";
        dateType = "custom";
    }

    public LinkedHashSet<SelectedService> getSelectedServiceList() {
        return selectedServiceList;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public String getDateType() {
        return dateType;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    // Deep copy via serialization round trip.
    public CheckAvailabilityConditionsVo makeClone() throws IOException, ClassNotFoundException {
        // The clone shares no objects with this instance, so editing its service set leaves the
        // original unchanged. writeObject throws NotSerializableException if any service in the
        // set is not serializable.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(this);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        CheckAvailabilityConditionsVo vo = (CheckAvailabilityConditionsVo) objectInputStream.readObject();

        return vo;
    }
}
