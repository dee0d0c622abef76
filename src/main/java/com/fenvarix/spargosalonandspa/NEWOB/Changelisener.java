package com.fenvarix.spargosalonandspa.NEWOB;

/** Taps in the service list: a category (i), a service (i, j) and an add-on (i, j, k). */
public interface Changelisener {
    void onChange(int i);

    void onChange(int i, int j);

    void onChange(int i, int j, InnerServicesAdapter innerServicesAdapter);

    void onChange(int i, int j, int k, AddOnAdapter addOnAdapter);
}
