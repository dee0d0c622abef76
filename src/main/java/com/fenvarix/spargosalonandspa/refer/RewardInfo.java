/*
 * Shows the details of one referral reward on a screen. The reward comes from a static ReferObj
 * that the caller must set before it starts the activity. Each field goes into its own labelled
 * TextView.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;

public class RewardInfo extends Activity {

    static ReferObj obj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_cell_details);
        // With no reward to show, nothing can be filled in, so the activity closes before it
        // touches any view.
        if (obj == null) { finish(); return; }
        TextView txt = (TextView) findViewById(R.id.voucher);
        txt.setText("Code: "+obj.getVoucherCode());

        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText("Title: "+obj.getRewardtitle());

        TextView txtDesc = (TextView) findViewById(R.id.desc);
        // The description is rendered from HTML markup and then joined to a plain text label.
        txtDesc.setText("Description: "+ Html.fromHtml(obj.getRewarddesc()));

        TextView txtAdded = (TextView) findViewById(R.id.addeddated);
        txtAdded.setText("Reward Added Date: "+Globals.formatDateStr(obj.getDateAdded(),
                "MMM dd, yyyy hh:mm a", "MMM dd, yyyy"));

        TextView txtExpire = (TextView) findViewById(R.id.expdate);
        txtExpire.setText("Reward Expire Date: "+obj.getRewardexp());
    }
}
