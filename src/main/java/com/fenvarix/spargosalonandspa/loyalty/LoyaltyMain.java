/*
 * Shows a status line and a button that opens LoyaltyAuth for a result. On an OK result with data,
 * a "result" extra of "1" puts a full-card line before punch_update_msg, and any other value shows
 * punch_update_msg alone, so that static must already be filled when LoyaltyAuth returns.
 */
package com.fenvarix.spargosalonandspa.loyalty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Loyalty card of the client (userid): a punch is approved at the front desk through LoyaltyAuth. */
public class LoyaltyMain extends Activity {

    /**
     * Static and shared with the other loyalty screens; userid is set by LoyaltyRegister, and all
     * start as empty strings.
     */
    public static String userid = "", punch_equal = "", punch_update_status = "", punch_update_msg = "";

    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setPadding(20, 20, 20, 20);
        status.setText("Ask the front desk for your loyalty punch.");
        root.addView(status);
        Button punch = new Button(this);
        punch.setText("Get a punch");
        root.addView(punch);
        setContentView(root);
        punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is not checked on return; any OK result with data updates the
                // status.
                startActivityForResult(new Intent(LoyaltyMain.this, LoyaltyAuth.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            status.setText("1".equals(data.getStringExtra("result"))
                    ? "Congratulations! Your loyalty card is full.\n" + punch_update_msg : punch_update_msg);
        }
    }
}
