/*
 * Runs an account-creation screen that prefills name and email from saved preferences, checks the
 * form, and sends it to the server in a background task. Register stays disabled until the
 * privacy-policy box is ticked. The register tap copies every field into this activity's string
 * fields. Only then is DoRegister started, and its background call reads those same fields. On a
 * status of 1 the task stores the returned client id, finishes every activity in
 * Globals.savedActivities (this one included), and opens a next screen chosen by
 * Globals.LOGIN_TYPE. Any other status shows the server's message.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.NEWOB.MianOBPageIndicatorActivity;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.products.GuestDetails;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.utilslib.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MillRegister extends Activity {
    Context ctx;
    EditText firstName, lastName, email, password, confirm_password, birthday, home;
    String fnameStr, lnameStr, emailStr, passwordStr, confirmStr, birthdayStr, genderStr,
            confirmEmail, confirmSpecial;
    RadioGroup gender;
    CheckBox callMe, textMe, emailMe, special;
    Button regisetrBtn;
    CheckBox acceptPrivacyPolicyCheckBox;
    TextView acceptPrivacyPolicyTextView;
    JSONObject resObj;
    private Calendar cal;
    private int day;
    private int month;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mill_register);
        // Adding this screen to the shared list lets a successful registration finish it together
        // with the screens opened before it.
        Globals.savedActivities.add(this);
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "Create Account");
        ctx = this;

        // Today's day, month and year become the starting values of the birthday picker in
        // showDialogNew.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        birthday = (EditText) findViewById(R.id.birthday);

        // The saved name is split on spaces: the first word goes to first name and the second to
        // last name, so "Ann Lee Smith" fills "Ann" and "Lee". With a single word, split[1] throws
        // after the first name is already set, and the catch lets onCreate carry on.
        String referName = Globals.loadPreferences(ctx, "reviewName");
        try {
            String[] split = referName.split(" ");
            firstName.setText(split[0]);
            lastName.setText(split[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
        gender = (RadioGroup) findViewById(R.id.gender);
        emailMe = (CheckBox) findViewById(R.id.email_me);
        special = (CheckBox) findViewById(R.id.special);
        regisetrBtn = (Button) findViewById(R.id.register);
        acceptPrivacyPolicyCheckBox = (CheckBox) findViewById(R.id.acceptPrivacyPolicyCheckBox);
        acceptPrivacyPolicyTextView = (TextView) findViewById(R.id.acceptPrivacyPolicyTextView);

        LinearLayout privacyPolicyLyt = (LinearLayout) findViewById(R.id.privacyPolicyLyt);
        // Tapping anywhere on the row flips the checkbox, which also fires its change listener
        // below and updates the register button.
        privacyPolicyLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acceptPrivacyPolicyCheckBox.isChecked()) {
                    acceptPrivacyPolicyCheckBox.setChecked(false);
                } else {
                    acceptPrivacyPolicyCheckBox.setChecked(true);
                }
            }
        });

        SpannableString acceptPrivacyPolicyTextViewWithLinkString = new SpannableString("I agree to Privacy Policy");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Globals.loadUrlInWebView(ctx, "Privacy Policy", Globals.INTEGRATION_REG_PRIVACY);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        acceptPrivacyPolicyTextViewWithLinkString.setSpan(clickableSpan, 11, acceptPrivacyPolicyTextViewWithLinkString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        acceptPrivacyPolicyTextViewWithLinkString.setSpan(new UnderlineSpan(),  11, acceptPrivacyPolicyTextViewWithLinkString.length(), 0);
        acceptPrivacyPolicyTextView.setText(acceptPrivacyPolicyTextViewWithLinkString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan, and the transparent
        // highlight hides the colour flash on tap.
        acceptPrivacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        acceptPrivacyPolicyTextView.setHighlightColor(Color.TRANSPARENT);

        // Sets the button's starting state from the checkbox as the layout inflates it; the
        // listener below keeps the two in step afterwards.
        if (acceptPrivacyPolicyCheckBox.isChecked())
            regisetrBtn.setEnabled(true);
        else
            regisetrBtn.setEnabled(false);

        acceptPrivacyPolicyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    regisetrBtn.setEnabled(true);
                else
                    regisetrBtn.setEnabled(false);
            }
        });


        regisetrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed values are stored in fields rather than locals because DoRegister
                // reads them later on its background thread.
                fnameStr = getText(firstName);
                lnameStr = getText(lastName);
                emailStr = getText(email);
                passwordStr = getText(password);
                confirmStr = getText(confirm_password);
                birthdayStr = getText(birthday);
                genderStr = "";
                // -1 means no radio button is checked. Otherwise the checked button's label is
                // used, and it must read "male" or "female" (any case) further down.
                if (gender.getCheckedRadioButtonId() != -1) {
                    int selectedId = gender.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) findViewById(selectedId);
                    genderStr = radioButton.getText().toString();
                }
                // Each reminder box becomes "1" when checked and "0" when not, which is the form
                // the server call receives.
                confirmEmail = getCheckBoxVal(emailMe);
                confirmSpecial = getCheckBoxVal(special);

                // Name and email are saved before any validation, so even a rejected attempt
                // prefills the form next time.
                Globals.savePreferences(ctx, "reviewEmail", emailStr);
                Globals.savePreferences(ctx, "reviewName", fnameStr + " " + lnameStr);

                // When every field is non-empty, the checks run in this order: gender, password
                // pattern, password match, at least one reminder. Only if all pass is the request
                // sent.
                if (fnameStr.length() != 0 && lnameStr.length() != 0 && emailStr.length() != 0 && passwordStr.length() != 0
                        && confirmStr.length() != 0 && birthdayStr.length() != 0 && genderStr.length() != 0) {
                    if (genderStr != null && (genderStr.equalsIgnoreCase("male") || genderStr.equalsIgnoreCase("female"))) {
                        if(!isValidPassword(passwordStr)){
                            Utils.showIosAlert((Activity) ctx, "", "Password must contain at least 8 to  16 characters and should include, at least one capital letter, at least one lower case letter, at least one number, at least one special character.");
                        }
                        else if (passwordStr.equals(confirmStr)) {
                            // Both flags are "0" only when neither the email box nor the special
                            // box is ticked.
                            if (confirmEmail.equals("0") && confirmSpecial.equals("0")) {
                                Utils.showIosAlert((Activity) ctx, "", "Please select atleast one reminder");
                            } else {
                                new DoRegister().execute();
                            }
                        } else {
                            Utils.showIosAlert((Activity) ctx, "", "Passwords must match");
                        }
                    } else
                        Utils.showIosAlert((Activity) ctx, "", "Please select gender");
                } else {
                    // When some field is empty, this chain reports the first problem it finds in
                    // field order; the email format is checked here through Globals.emailValidate.
                    if (fnameStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter first name");
                    else if (lnameStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter last name");
                    else if (emailStr.length() == 0 || !Globals.emailValidate(emailStr))
                        Utils.showIosAlert((Activity) ctx, "", "Please enter valid email address");
                    else if (passwordStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please enter password");
                    else if(!isValidPassword(passwordStr)){
                        Utils.showIosAlert((Activity) ctx, "", "Password must contain at least 8 to  16 characters and should include, at least one capital letter, at least one lower case letter, at least one number, at least one special character.");
                    }
                    else if (!passwordStr.equals(confirmStr)) {
                        Utils.showIosAlert((Activity) ctx, "", "Passwords must match");
                    } else if (birthdayStr.length() == 0)
                        Utils.showIosAlert((Activity) ctx, "", "Please select birthday");
                    else
                        Utils.showIosAlert((Activity) ctx, "", "Please enter all fields");
                }
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNew();
            }
        });

    }

    /**
     * Maps a checkbox to the string flag sent to the server.
     */
    String getCheckBoxVal(CheckBox ch) {
        return ch.isChecked() ? "1" : "0";
    }

    /**
     * Trimming makes whitespace-only input count as empty in the length checks.
     */
    String getText(EditText edt) {
        return edt.getText().toString().trim();
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so one is added before padding, giving the same
            // MM/DD/YYYY text as the listener in showDialogNew.
            int month1 = month + 1;
            String finalMonth = month1 + "";
            String finalDay = day + "";

            if ((finalMonth.length()) == 1) {
                finalMonth = "0" + finalMonth;
            }
            if ((finalDay.length()) == 1) {
                finalDay = "0" + finalDay;
            }
            birthday.setText(finalMonth + "/" + finalDay + "/" + year);
        }
    };

    /**
     * Opens a spinner-only date dialog that starts at today's date and writes the chosen date into
     * the birthday field as MM/DD/YYYY.
     */
    private void showDialogNew() {
        DatePickerDialog dialog = new DatePickerDialog(this,
                R.style.CustomDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {

                // The month arrives zero-based. For example, month 2 and day 5 of 1990 become "03"
                // and "05" after padding, giving "03/05/1990".
                int month1 = month + 1;
                String finalMonth = month1 + "";
                String finalDay = day + "";

                if ((finalMonth.length()) == 1) {
                    finalMonth = "0" + finalMonth;
                }
                if ((finalDay.length()) == 1) {
                    finalDay = "0" + finalDay;
                }
                birthday.setText(finalMonth + "/" + finalDay + "/" + year);

            }
        }, year, month, day);
        // Hides the calendar view so only the spinners are shown.
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.setTitle("Please select date");
        dialog.setCancelable(false);
        // This first limit of "now" is replaced by the stricter limit set two lines below.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        // Only birthdays of users at least 18 years old can be picked
        Calendar calendar = Calendar.getInstance();
        // Subtracts 18 from the year field only. If today is some day in year Y, the latest date
        // that can be picked is the same month and day in year Y-18.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
        // Blocking descendant focus stops the spinners' text fields from taking focus, so the
        // keyboard does not open for typing dates.
        dialog.getDatePicker().setDescendantFocusability(
                DatePicker.FOCUS_BLOCK_DESCENDANTS);

    }


    /**
     * The lookaheads require at least one digit, one lowercase letter, one uppercase letter and
     * one of . @ # $ % ^ & + = * ?, and no whitespace; the body allows 8 to 16 characters in
     * total. For example, "Abcdef1@" matches, while "Abcdef1!" fails because "!" is not in the
     * special set.
     */
    public boolean isValidPassword(final String password){
        final Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[.@#$%^&+=*?])(?=\\S+$).{8,16}$");
        final Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

/**
 * Sends the registration with the values the register tap stored in the activity's fields, showing
 * a progress dialog while the request runs.
 */
class DoRegister extends AsyncTask<Void, String, String> {
    ProgressDialog pd;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pd = new CustomProgressDialog(ctx);
        pd.setMessage("Loading..");
        pd.show();

    }

    @Override
    protected String doInBackground(Void... params) {
        // The positional arguments follow ServerMethod.doMillRegister's order. The slots given ""
        // are sent empty because this form has no inputs for them.
        String response = ServerMethod.doMillRegister(Globals.USER_REGISTER, fnameStr, lnameStr, genderStr,
                "", "",
                emailStr, birthdayStr, passwordStr, confirmEmail,  "",
                confirmSpecial,  "");
        return response;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog is dismissed before parsing, so it closes whether the response parses or not.
        pd.dismiss();
        try {
            // Clearing resObj first means the catch below never reads a response object left over
            // from an earlier attempt.
            resObj = null;
            resObj = new JSONObject(result);
            Log.d("RESULT", result);
            // A status of 1 is success. Any other value shows the server's "message" field.
            int status = resObj.getInt("status");
            if (status==1) {
                try {
                    // Finishes every saved activity, this one included. The startActivity call
                    // below still opens the next screen from this finishing activity.
                    for (Activity activity : Globals.savedActivities) activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "slc_id" is optional and is detected by searching the response text. "clientid"
                // is required, and if it is missing a JSONException reaches the catch before any
                // navigation happens.
                if (resObj.toString().contains("slc_id"))
                    Globals.savePreferences(ctx, "slc_id", resObj.getString("slc_id"));
                Globals.savePreferences(ctx, "client_id", resObj.getString("clientid"));
                try {
                    for (Activity activity : Globals.savedActivities) activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent it = null;
                // LOGIN_TYPE picks where to go after registering. Value 6 also sets
                // AppointmentList.shouldShowAlert before opening that list, and any value not
                // listed falls back to ConfirmAppts, the same as 1.
                if (Globals.LOGIN_TYPE == 1)
                    it = new Intent(MillRegister.this, ConfirmAppts.class);
                else if (Globals.LOGIN_TYPE == 2) {
                    it = new Intent(MillRegister.this, ReferMain2.class);
                } else if (Globals.LOGIN_TYPE == 3) {
                    it = new Intent(MillRegister.this, MianOBPageIndicatorActivity.class);
                } else if (Globals.LOGIN_TYPE == 4) {
                    it = new Intent(MillRegister.this, GuestDetails.class);
                } else if (Globals.LOGIN_TYPE == 6) {
                    AppointmentList.shouldShowAlert = 1;
                    it = new Intent(MillRegister.this, AppointmentList.class);
                } else if (Globals.LOGIN_TYPE == 5)
                    it = new Intent(MillRegister.this, GuestDetails.class);
                else if (Globals.LOGIN_TYPE==7)
                    it = new Intent(MillRegister.this, NewAppts.class);
                else
                    it = new Intent(MillRegister.this, ConfirmAppts.class);
                startActivity(it);
            } else if (status==2){
                Utils.showIosAlert((Activity) ctx, "", resObj.getString("message"));
            } else
                Utils.showIosAlert((Activity) ctx, "", resObj.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                // If the response parsed but a needed key was missing, resObj is set and its "msg"
                // field is shown. If the text did not parse, resObj is still null and a generic
                // message is shown instead. Either way the alert then goes back.
                Utils.showIosAlertAndGoBack((Activity) ctx, "", resObj != null ? resObj.getString("msg") : "Something went wrong. Please try again.");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}

}
