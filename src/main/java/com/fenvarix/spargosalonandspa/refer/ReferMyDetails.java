/*
 * Displays the code, title and description of the reward that ReferMy stores in the static
 * referObj, closing at once when none is set.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

public class ReferMyDetails extends Activity {

    TextView tvcontent, tvtitle;

    Button email;
    /**
     * Written by ReferMy's row button just before it starts this activity; being static, it keeps
     * the most recently chosen entry.
     */
    static ReferObj referObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_cell_details);
        // Returning right after finish() keeps the getters below from running on a null entry.
        if (referObj == null) { finish(); return; }
        TextView voucherTV=findViewById(R.id.voucher);
        TextView titleTV=findViewById(R.id.title);
        TextView descTV=findViewById(R.id.desc);
        voucherTV.setText("Code: "+referObj.getVoucherCode());
        titleTV.setText("Title: "+referObj.getTitle());
        String strDesc=referObj.getDescription();
        descTV.setText("Description: "+strDesc);
    }
}
