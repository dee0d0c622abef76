/*
 * Handles the change-password action. It checks the old, new and confirm values in a
 * ChangePasswordVo, then sends them with the salon and slc ids to the change_password service.
 * onChangePasswordClick is the entry point: it runs isValidationSuccess first, and only on success
 * builds the form parameters and makes the call. isValidationSuccess stops at the first failed
 * check and shows an alert naming it. isValidPassword adds a letter-and-digit rule for three salon
 * ids. The service reply is parsed into a NormalResponseVo, and its message is shown, going back
 * on success.
 */
package com.fenvarix.wacclientlib.handlers;

import android.app.Activity;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.utilslib.pojos.NormalResponseVo;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordHandler {
    /**
     * The activity hosts the alerts, supplies the slc id and is the context for the service call.
     */
    private final Activity activity;
    /**
     * Read at click time, so it reflects whatever the user has entered by then.
     */
    private final ChangePasswordVo changePasswordVo;

    public ChangePasswordHandler(Activity activity, ChangePasswordVo changePasswordVo) {
        this.activity = activity;
        this.changePasswordVo = changePasswordVo;
    }

    public void onChangePasswordClick() {
        Utils.log(this, "onChangePasswordClick()");
        Utils.log(this, "changePasswordVo : " + changePasswordVo);
        if (isValidationSuccess()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("old_password", changePasswordVo.getOldPassword());
            params.put("new_password", changePasswordVo.getNewPassword());
            params.put("salon_id", LibGlobals.getSalonId());
            params.put("slc_id", LibGlobals.getSlcId(activity));
            // The salon id goes both into the request path and into the salon_id parameter. The
            // reply arrives in the listener below.
            Utils.makeServiceCall(activity, "https://service.example/wsuserlogin/change_password/" + LibGlobals.getSalonId(), params, new ServiceResponseListener() {
                @Override
                public void onServiceResponse(String response) {
                    Utils.log(this, "ChangePasswordHandler :: response : " + response);
                    NormalResponseVo normalResponseVo = Utils.getSpecificVo(response, NormalResponseVo.class);
                    // On status true, the alert is shown and the screen goes back. On false, only
                    // the alert is shown, so the user can edit and retry.
                    if (normalResponseVo.getStatus()) {
                        Utils.showIosAlertAndGoBack(activity, "", normalResponseVo.getMessage());
                    } else {
                        Utils.showIosAlert(activity, "", normalResponseVo.getMessage());
                    }
                }
            });
        }
    }

    private boolean isValidationSuccess() {
        // Order matters. The equals calls further down run only after the earlier checks have
        // shown that each value is neither null nor empty.
        if (LibGlobals.isNullOrEmpty(changePasswordVo.getOldPassword())) {
            Utils.showIosAlert(activity, "", "Please enter old password");
            return false;
        } else if (LibGlobals.isNullOrEmpty(changePasswordVo.getNewPassword())) {
            Utils.showIosAlert(activity, "", "Please enter new password");
            return false;
        } else if (LibGlobals.isNullOrEmpty(changePasswordVo.getConfirmPassword())) {
            Utils.showIosAlert(activity, "", "Please enter confirm password");
            return false;
        } else if (!changePasswordVo.getNewPassword().equals(changePasswordVo.getConfirmPassword())) {
            Utils.showIosAlert(activity, "", "Confirm password doesn't match");
            return false;
        } else if (changePasswordVo.getOldPassword().equals(changePasswordVo.getNewPassword())) {
            Utils.showIosAlert(activity, "", "Password should not match with old password");
            return false;
        } else if ((LibGlobals.getSalonId().equals("1324") || LibGlobals.getSalonId().equals("1325") || LibGlobals.getSalonId().equals("1435")) && !isValidPassword(changePasswordVo.getNewPassword())) {
            Utils.showIosAlert(activity, "", "Password must contain at least 8 characters and should include numbers and alphabets");
            return false;
        } else {
            return true;
        }
    }

    public boolean isValidPassword(String password) {
        // The two lookaheads require at least one letter and at least one digit. The rest of the
        // pattern requires 8 or more characters, drawn only from letters, digits and $@!%*#?&. For
        // example, "abcd1234" matches, "abcdefgh" fails for lack of a digit, "abc123" is too
        // short, and "abcd 1234" fails on the space.
        String regex = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d$@$!%*#?&]{8,}$";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(password);

        // matches() tests the whole string rather than searching for a part of it.
        return matcher.matches();
    }
}
