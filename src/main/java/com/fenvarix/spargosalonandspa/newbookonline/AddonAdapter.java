/*
 * Shows one checkbox per add-on and mirrors its state into the maddonlist of the service serviceId
 * in ServiceGlobals.savedList. Checking drops any entry with the same addonId and appends this
 * add-on stamped with its parent service, so toggling never adds a second copy; unchecking only
 * drops. BookingDateTime later sends these add-ons with their service.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/** Add-ons of a service: a checked add-on is kept with the selected service in ServiceGlobals.savedList. */
public class AddonAdapter extends BaseAdapter {

    Context con;
    ArrayList<SavedServiceBean> list;
    String serviceId, serviceName;

    public AddonAdapter(Context con, ArrayList<SavedServiceBean> list, String serviceId, String serviceName) {
        this.con = con;
        this.list = list;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the parent service by ID on each call, and the first match wins. Once the service is
     * gone from savedList it returns null and the checkboxes stop saving.
     */
    DataUpdateBean selectedService() {
        for (DataUpdateBean b : ServiceGlobals.savedList) {
            if (b.ID.equals(serviceId)) return b;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SavedServiceBean addon = list.get(position);
        CheckBox cb = new CheckBox(con);
        cb.setText(addon.addonName);
        DataUpdateBean service = selectedService();
        if (service != null) {
            for (SavedServiceBean s : service.maddonlist) {
                // Checked before the listener is attached, so restoring a saved choice does not
                // fire it.
                if (s.addonId.equals(addon.addonId)) cb.setChecked(true);
            }
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataUpdateBean service = selectedService();
                if (service == null) return;
                // Walks backwards so a removal does not shift entries still to be checked.
                for (int i = service.maddonlist.size() - 1; i >= 0; i--) {
                    if (service.maddonlist.get(i).addonId.equals(addon.addonId)) service.maddonlist.remove(i);
                }
                if (isChecked) {
                    // The list's own SavedServiceBean is stored, so these fields change the
                    // adapter's item too.
                    addon.serviceId = serviceId;
                    addon.servicename = serviceName;
                    addon.addonstatus = "1";
                    service.maddonlist.add(addon);
                }
                // the cart count in ScrollService's header takes the add-ons too
                ScrollService.textcount.setText(String.valueOf(ServiceAdapter.getMeevoCartItemsCount()));
            }
        });
        return cb;
    }
}
