/*
 * Callback for a tap on a service provider, with the tapped view and three int values.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import android.view.View;

public interface OnServiceProviderClickListener {
    void onServiceProviderClick(View view, int position, int typeo, int provider_position);
}
