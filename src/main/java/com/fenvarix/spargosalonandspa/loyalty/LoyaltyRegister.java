/*
 * A non-blank slc_id preference is copied to LoyaltyMain.userid and the card opens; otherwise
 * Login opens when LOGIN_SCREEN_TYPE is 1, and CustomLogin for any other value. Either way this
 * screen finishes at once, so Back skips it.
 */
package com.fenvarix.spargosalonandspa.loyalty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.integration.Login;

/** Loyalty entry: a signed-in client goes to the loyalty card, anybody else signs in first. */
public class LoyaltyRegister extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String slcId = Globals.loadPreferences(this, "slc_id");
        if (slcId.trim().length() > 0) {
            LoyaltyMain.userid = slcId;
            startActivity(new Intent(this, LoyaltyMain.class));
        } else {
            startActivity(new Intent(this, Globals.LOGIN_SCREEN_TYPE == 1 ? Login.class : CustomLogin.class));
        }
        finish();
    }
}
