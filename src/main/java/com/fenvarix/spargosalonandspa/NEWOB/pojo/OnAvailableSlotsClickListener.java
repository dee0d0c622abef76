/*
 * Callback for a tap on an available slot, with the tapped view and its adapter position.
 */
package com.fenvarix.spargosalonandspa.NEWOB.pojo;

import android.view.View;

public interface OnAvailableSlotsClickListener {
    void onAvailableSlotsClick(View view, int position);
}
