/*
 * Builds three masked text fields and a submit button in code. Each click copies the current texts
 * into a ChangePasswordVo and hands it to ChangePasswordHandler. The screen itself checks nothing:
 * empty or mismatched entries reach the handler exactly as typed.
 */
package com.fenvarix.spargosalonandspa.changepassword;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvarix.wacclientlib.handlers.ChangePasswordHandler;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;

/** Change password form; ChangePasswordHandler checks it and posts it to the server. */
public class ChangesPassword extends Activity {

    /**
     * Kept as fields so the click listener reads the text as it is at click time.
     */
    EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        oldPassword = field(root, "Old password");
        newPassword = field(root, "New password");
        confirmPassword = field(root, "Confirm password");
        Button submit = new Button(this);
        submit.setText("Change Password");
        root.addView(submit);
        setContentView(root);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new value object is built on every click from the untrimmed field text.
                ChangePasswordVo vo = new ChangePasswordVo();
                vo.setOldPassword(oldPassword.getText().toString());
                vo.setNewPassword(newPassword.getText().toString());
                vo.setConfirmPassword(confirmPassword.getText().toString());
                // The handler gets this activity as its context along with the filled value
                // object.
                new ChangePasswordHandler(ChangesPassword.this, vo).onChangePasswordClick();
            }
        });
    }

    /**
     * Adds each field to root in call order, so the fields appear old, new, confirm, above the
     * button that is added after them.
     */
    EditText field(LinearLayout root, String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        // The text class and the password variation are combined, because the variation alone sets
        // no input class; together they hide the typed characters.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(et);
        return et;
    }
}
