/*
 * Service state kept on the device: id, name, price text and showPrice are fixed at construction,
 * while selected and the chosen Employee change through setters. Being Serializable, and holding a
 * Serializable Employee, it can be put in an Intent or a Bundle together with everything it
 * references.
 */
package com.fenvarix.wacclientlib.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * A service as the booking screens hold it: chosen or not, with the stylist picked for it.
 */
public class LocalServiceVo implements Serializable {

    private final String serviceId;
    private final String serviceName;
    private final String price;
    private final boolean showPrice;
    private boolean selected;
    /**
     * Null unless the constructor was given one or setSelectedServiceProviderVo has been called.
     */
    private Employee selectedServiceProviderVo;
    private final ArrayList<LocalServiceVo> localServiceVoArrayList;

    public LocalServiceVo(String serviceId, String serviceName, String price, boolean showPrice, boolean selected,
                          Employee selectedServiceProviderVo, ArrayList<LocalServiceVo> localServiceVoArrayList) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.price = price;
        this.showPrice = showPrice;
        this.selected = selected;
        this.selectedServiceProviderVo = selectedServiceProviderVo;
        this.localServiceVoArrayList = localServiceVoArrayList;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection and provider are independent: clearing selected keeps any chosen Employee.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Employee getSelectedServiceProviderVo() {
        return selectedServiceProviderVo;
    }

    public void setSelectedServiceProviderVo(Employee selectedServiceProviderVo) {
        this.selectedServiceProviderVo = selectedServiceProviderVo;
    }

}
