/*
 * Shows the stored client's referral screen and sends their referral link. onCreate starts
 * ClientReferInfo, whose onPostExecute fills name, email, terms, refId and the title, description
 * and total views from the server reply. Each share button in onClick checks that refId is
 * non-empty before it runs, so no link is sent until that load has succeeded. The share paths are
 * an email dialog posted to the loyalty server, SMS, Facebook, Twitter and the system share sheet.
 * Each one builds its link through genrefLink from the salon id, refId and a one-letter tag of its
 * own. A local broadcast whose action is this class's canonical name reruns the same load, and
 * onDestroy unregisters that receiver.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMain2 extends Activity implements View.OnClickListener {
    public static boolean is_refer_home_visible = false;
    /**
     * email is first read from the integrationMail preference in onCreate and is later overwritten
     * with the referrer email from the server; refId stays empty until a load succeeds, and
     * onClick relies on that.
     */
    String name = "", email, refId = "";
    String terms="",refTitleStr="",refAmountStr="",rewardAmountStr="",refDescStr="",rewardTitleStr="",rewardDescStr="";
    TextView totalRef, totalAmount,refTitle;
    int totalRefCount, totalRefAmount;
    EditText refText;
    Context ctx;
    /**
     * Set to 0 through 4 in step with the ref1 through ref5 buttons pressed in onClick.
     */
    int type = 0;
    ImageButton friend, rewards, add, referedlist;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.refer_a_friend_new);
        Header header=findViewById(R.id.header);
        header.setActivityAndTitle(this,"Refer A Friend");
        refText = (EditText) findViewById(R.id.reftext);
        refTitle = (TextView) findViewById(R.id.reftitle);
        totalRef = (TextView) findViewById(R.id.totalReferrals);
        totalAmount = (TextView) findViewById(R.id.totalAmount);
        email = Globals.loadPreferences(ctx, "integrationMail");

        // Starts the first load at once; its progress dialog covers the screen until the server
        // replies.
        new ClientReferInfo().execute();

        // Any local broadcast sent with this class's canonical name as its action refetches the
        // referral info, so totals refresh without recreating the activity.
        refreshReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Utils.log(this,"ReferMain2 :: onReceive()");
                        new ClientReferInfo().execute();
                    }
                };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshReceiver, new IntentFilter(ReferMain2.class.getCanonicalName()));
    }

    @Override
    protected void onDestroy() {
        // The null check plus clearing the field means a second onDestroy pass cannot try to
        // unregister the receiver again.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ref1:
                type = 0;
                // An empty refId means ClientReferInfo has not finished or has failed; the link
                // would then carry no referrer id, so the user is asked to retry instead.
                if (refId.length() > 0) {
                    emailRef();

                } else
                    Utils.showIosAlert((Activity)ctx,"","Please try again later");
                break;
            case R.id.ref2:
                type = 1;
                if (refId.length() > 0) {
                    smsRef();

                } else
                    Utils.showIosAlert((Activity)ctx,"","Please try again later");
                break;
            case R.id.ref3:
                type = 2;
                if (refId.length() > 0) {
                    fbRef();

                } else
                    Utils.showIosAlert((Activity)ctx,"","Please try again later");
                break;
            case R.id.ref4:
                type = 3;
                if (refId.length() > 0) {
                    twitterRef();

                } else
                    Utils.showIosAlert((Activity)ctx,"","Please try again later");
                break;
            case R.id.ref5:
                type = 4;
                if (refId.length() > 0) {
                    globalRef();

                } else
                    Utils.showIosAlert((Activity)ctx,"","Please try again later");
                break;
            case R.id.terms:
                // Before the load succeeds, terms is still the empty string, so this alert shows a
                // title with no body.
                Utils.showIosAlert((Activity)ctx,"Terms & Conditions",terms);
                break;
            case R.id.moreinfo:
                Intent intent=new Intent(this, WebviewLoad.class);
                intent.putExtra("title","Referral Credits");
                intent.putExtra("url", Globals.URL_REFERRAL_INFO);
                startActivity(intent);
                break;
            case R.id.referralrewards:
                startActivity(new Intent(this, MyRewards.class));
                break;
            case R.id.referralsusent:
                Intent intent2 = new Intent(this, MyReferrals.class);
                // MyReferrals gets the same link as the generic share ("o" tag) plus the sender
                // name from the server.
                intent2.putExtra("ref_link", genrefLink("o"));
                intent2.putExtra("name", name);
                startActivity(intent2);
                break;
        }

    }
    /**
     * Looks for an installed Twitter activity that accepts a text/plain send. If one is found, the
     * intent is pinned to that activity by its package and class name. If none is found, it opens
     * the web tweet address with ACTION_VIEW and shows a toast saying the app was not found.
     */
    void twitterRef() {
        boolean installed = false;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("t"));
        sharingIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that can take this implicit intent, the same
        // set a chooser would offer.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                // Giving the package and class name makes the intent explicit, so the share skips
                // the chooser and goes straight to the matched activity.
                sharingIntent.setClassName(
                        info.activityInfo.packageName, info.activityInfo.name);
                installed = true;
                break;
            }
        }

        if (installed) {

            startActivity(sharingIntent);

        } else {

            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("t"));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + "message" + "&via=" + "profileName"));
            startActivity(intent);

            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the "f"-tagged link through the first activity whose package name, lowercased, starts
     * with com.facebook; otherwise it opens the Facebook web sharer with the link as its u
     * parameter.
     */
    void fbRef() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, genrefLink("f"));
        boolean facebookAppFound = false;
        // Flags 0 lists every activity that matches the send intent; the loop stops at the first
        // Facebook package in the list.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(share, 0);

        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook")) {
                // setPackage limits the send to that package and leaves the choice of activity
                // inside it to the system.
                share.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                    + genrefLink("f");
            share = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }
        startActivity(share);
    }

    /**
     * Hands the "o"-tagged message to whatever app the system resolves for a text/plain send, with
     * the salon name plus " referral" as the subject.
     */
    void globalRef() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT,
                Globals.SALON_NAME + " referral");
        i.putExtra(Intent.EXTRA_TEXT, getAppendRefLinkStr("o"));
        i.setType("text/plain");
        startActivity(i);
    }

    void emailRef() {
        emailReferDialog();
    }

    /**
     * Opens a dialog that asks for the friend's name and email, then asks the loyalty server to
     * email them the "m"-tagged link. It is not cancelable, so only its two buttons close it. A
     * failed check leaves it open with the typed values, so the user can correct them.
     */
    private void emailReferDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_receiver_info);
        // Width fills the screen and height wraps the form; the transparent background removes the
        // default dialog frame behind the layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        final TextView tvPositive = (TextView) dialog.findViewById(R.id.tvPositive);
        final TextView tvNegative = (TextView) dialog.findViewById(R.id.tvNegative);
        final EditText etName = (EditText) dialog.findViewById(R.id.etName);
        final TextView etEmail = (TextView) dialog.findViewById(R.id.etEmail);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: name, then email format, then connectivity; each
                // failure alerts and stops without sending.
                if (etName.getText().toString().trim().length() == 0) {
                    Utils.showIosAlert((Activity)ctx, "", "Please enter name");
                } else if (etEmail.getText().toString().trim().length() == 0 || !Globals.emailValidate(etEmail.getText().toString().trim())) {
                    Utils.showIosAlert((Activity)ctx, "", "Please enter valid email address");

                } else {
                    // Connectivity is checked before dismiss, so a user who is offline keeps the
                    // dialog and what they typed.
                    if(!Globals.haveInternet(ReferMain2.this))
                    {
                        try {
                            Utils.showIosAlert(ReferMain2.this, "Error",
                                    "Please check your internet connection and try again later.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    dialog.dismiss();
                    final ProgressDialog pd = new CustomProgressDialog(ReferMain2.this);
                    pd.setMessage("Sending...");
                    pd.show();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("referral_url", genrefLink("m"));
                    params.put("receiver_name", etName.getText().toString().trim());
                    params.put("receiver_email", etEmail.getText().toString().trim());
                    // emailRef only runs after refId is set, which happens in the same successful
                    // load that overwrites email and name, so these are the server's referrer
                    // values.
                    params.put("sender_email", email);
                    params.put("sender_name", name);

                    ServerMethod.makeServiceCall(
                            "https://loyalty-host.example/wsloyalty/loyaltyShareEmail/" + LibGlobals.getSalonId(), params,
                            new ServiceResponseListener() {
                                @Override
                                public void onServiceResponse(String responseStr) {
                                    pd.dismiss();
                                    // The empty-string case is handled as a failed connection;
                                    // otherwise the reply's msg field is shown, which optString
                                    // turns into an empty alert if the key is missing, and a parse
                                    // error only prints a stack trace.
                                    if (!responseStr.equals("")) {
                                        try {
                                            JSONObject obj = new JSONObject(responseStr);
                                            Utils.showIosAlert((Activity) ctx, "", obj.optString("msg"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Utils.showIosAlert((Activity) ctx, "",
                                                "Cannot connect to the server. Please try again later.");
                                    }
                                }
                            });
                }
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The "sms:" address has no recipient, so the messaging app opens with the body prefilled
     * through the sms_body extra and the user picks who gets it.
     */
    void smsRef() {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("sms:");
        smsIntent.setData(data);
        smsIntent.putExtra("sms_body", getAppendRefLinkStr("s"));
        startActivity(smsIntent);
    }

    /**
     * Builds the referral address by Base64-encoding "SALON_ID-refId-tag" three times in a row and
     * appending the result to the voucher-code path. For example, with refId "42" and tag "f", the
     * text "<SALON_ID>-42-f" is encoded once here and twice more in the loop. Callers differ only
     * in the tag: "t" Twitter, "f" Facebook, "m" email, "s" SMS, "o" generic share and the
     * referral list.
     */
    String genrefLink(String appendStr) {
        // base64-encoded three times in total
        String mainstr = Globals.base64Encode(Globals.SALON_ID + "-" + refId + "-" + appendStr);
        // Two more passes after the first encode, for three in total.
        for (int i = 0; i < 2; i++)
            mainstr = Globals.base64Encode(mainstr);
        return "https://loyalty-host.example/getData/referral2_voucherCode/" + mainstr;
    }

    /**
     * Wraps the link in the invitation text with the salon name and the sender name; name is only
     * filled after the load that also sets refId.
     */
    String getAppendRefLinkStr(String appendStr) {
        return "Hi,\n" + genrefLink(appendStr) + "\nYou are referred to " + Globals.SALON_NAME
                + " by " + name + ".\nFill your information and click Submit to get the referral code to your email.";
    }


    /**
     * Posts the stored email to the referred-friends endpoint and rebuilds the shared static list
     * ReferedFriendList.rObj from the referred_persons array. When the list is non-empty it opens
     * ReferedFriendList; otherwise it shows the server message or a generic error.
     */
    class getReferedFriends extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ReferMain2.this);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = ServerMethod.postReferedList(Globals.URL_REFERED_FRIEND_LIST, email);
            // An empty reply becomes null, which onPostExecute turns into the generic "Please try
            // again later" alert.
            if (result.length() == 0) {
                return null;
            }
            try {
                // The shared list is cleared before any parsing, so stale entries from an earlier
                // run never reach ReferedFriendList, even when status is false.
                ReferedFriendList.rObj.clear();
                JSONObject json = new JSONObject(result);
                boolean b = json.getBoolean("status");
                String stMsg = json.getString("msg");
                if (b) {
                    JSONArray array = json.getJSONArray("referred_persons");
                    // With no referred persons, the list stays empty and the server msg is
                    // returned, so onPostExecute shows it as an alert.
                    if (array.length() == 0)
                        return stMsg;
                    for (int i = 0; i < array.length(); i++) {
                        ReferObj obj = new ReferObj();
                        JSONObject object = array.getJSONObject(i);
                        String redeemed = object.getString("redeemed");
                        String addedOn = object.getString("added_on");
                        String referredEmail = object.getString("referred_email");
                        String referredName = object.getString("referred_name");
                        String source = object.getString("source");
                        obj.setRedeem(redeemed);
                        obj.setAddedon(addedOn);
                        obj.setRefered_email(referredEmail);
                        obj.setRefered_name(referredName);
                        obj.setSource(source);
                        ReferedFriendList.rObj.add(obj);
                    }
                } else
                    return stMsg;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a full parse or after a JSONException; the raw reply is returned in
            // both cases, so onPostExecute decides by list size alone whether to open the list or
            // show this text.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result != null) {
                if (ReferedFriendList.rObj.size() != 0) {
                    startActivity(new Intent(ReferMain2.this, ReferedFriendList.class));
                } else {
                    Utils.showIosAlert((Activity)ctx, Globals.SALON_NAME, result);
                }
            } else {
                Utils.showIosAlert((Activity)ctx, "Error", "Please try again later");
            }


        }
    }

    /**
     * Loads the client's referral details and the salon's referral settings, then fills the screen
     * fields; on a false status or a JSON error it alerts and leaves the screen.
     */
    class ClientReferInfo extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Please wait....");
            pd.setCancelable(false);
            // Showing a dialog over an activity that is already finishing can fail with a window
            // error, so the dialog is only shown while the activity is live.
            if (!((Activity) ctx).isFinishing()) {
                pd.show();
            }

        }

        @Override
        protected String doInBackground(Void... params) {
            // The request is keyed by the slc_id and client_id preferences.
            String response=ServerMethod.getClientRefInfo(ctx, Globals.REFERRAR_ADD,
                        Globals.loadPreferences(ctx, "slc_id"),
                        Globals.loadPreferences(ctx, "client_id"));
            Log.v("devuser","referral response: "+response);
            System.out.println(response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                JSONObject obj = new JSONObject(result);
                // A false status shows the server's message and then leaves the screen, because
                // nothing here is usable without the referrer details.
                if (obj.getBoolean("status")) {
                    JSONObject refInfo = obj.getJSONObject("referrer_details");
                    JSONObject rewardInfo = obj.getJSONObject("referral_settings");
                    refTitleStr=rewardInfo.getString("referrals_title");
                    Log.d("MainActivity", "onPostExecute: "+refTitleStr);
                    refDescStr=rewardInfo.getString("referrals_description");
                    Log.d("MainActivity", "onPostExecute: "+refDescStr);
                    rewardDescStr=rewardInfo.getString("reward_description");
                    terms=rewardInfo.getString("terms_conditions");
                    email = refInfo.getString("email");
                    name = refInfo.getString("name");
                    refTitle.setText(Html.fromHtml(refTitleStr));
                    // The reward description comes first, then the referrals description after an
                    // HTML line break, and the two are rendered together as HTML.
                    refText.setText(Html.fromHtml(rewardDescStr+"<br>"+refDescStr));
                    totalRef.setText(obj.getString("total_referrals_count"));
                    totalAmount.setText("$"+obj.getString("rewards_total_amount"));
                    // refId is assigned last, so it is set only when every key read before it was
                    // present; a missing key throws first and leaves the share buttons refusing to
                    // send.
                    refId = obj.getInt("id") + "";

                }else{
                    Utils.showIosAlertAndGoBack((Activity)ctx,"",obj.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or any missing key lands here, and the screen closes after the
                // alert.
                Utils.showIosAlertAndGoBack((Activity)ctx,"", "Some thing went wrong. Please try again later");
            }

        }

    }

}
