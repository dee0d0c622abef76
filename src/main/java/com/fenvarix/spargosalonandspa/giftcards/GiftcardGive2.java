/*
 * Reuses BillingActivity's payment screen for a gift card bought in the GiftcardGive1 flow,
 * charging the static discountedAmount less the promocode percentage. After a successful charge,
 * onPaid records the transaction id and the charged total. SendToServer then posts every static
 * field as a form to the salon's gift card purchase endpoint on a background thread. The server's
 * JSON reply decides the ending: a voucher_code is saved through GiftcardGlobals, and its msg is
 * shown before going back. The static fields are the only channel between the screens that fill
 * them and SendToServer, so they keep their values across purchases until they are overwritten.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.giftcard2.BillingActivity;
import com.fenvarix.utilslib.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Payment of the gift card filled in on GiftcardGive1; a paid card is sent to the server (SendToServer). */
public class GiftcardGive2 extends BillingActivity {

    /**
     * Defaults are empty strings and a shipping cost of "0", so fields never assigned are sent
     * empty.
     */
    public static String delivery_method = "", amount = "", discount = "", discountedAmount = "", shipping_cost = "0",
            name = "", email = "", rName = "", rEmail = "", message = "", sendEmailDate = "", selectedImage = "",
            sFirstNameStr = "", sLastNameStr = "", sAddrStr = "", sCityStr = "", sStateStr = "", sZip = "", transactionId = "";

    @Override
    protected String amount() {
        // BillingActivity.onCreate reads this through amount(), so discountedAmount must hold a
        // number before this screen starts.
        return discountedAmount;
    }

    @Override
    protected void onPaid(String transactionId) {
        GiftcardGive2.transactionId = transactionId;
        // Replaces the amount from before the promocode with what was charged, so the form's total
        // matches the payment.
        discountedAmount = charged;
        new SendToServer(this).execute("");
    }

    /**
     * Static, so BillingActivity.onPaid can start it with any activity; it reads the outer class's
     * static fields, not copies of them.
     */
    public static class SendToServer extends AsyncTask<String, Void, String> {
        final Activity activity;
        ProgressDialog pd;

        public SendToServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so pd exists by the time
            // onPostExecute dismisses it.
            pd = ProgressDialog.show(activity, "", "Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The salon id is the last path segment, so each salon posts to its own purchase
                // route.
                HttpPost post = new HttpPost("https://salon-giftcards.example/wsgiftcards/giftcard_purchase/" + Globals.getSalonId());
                List<NameValuePair> values = new ArrayList<NameValuePair>();
                values.add(new BasicNameValuePair("transaction_id", transactionId));
                values.add(new BasicNameValuePair("amount", amount));
                values.add(new BasicNameValuePair("discount", discount));
                values.add(new BasicNameValuePair("total", discountedAmount));
                values.add(new BasicNameValuePair("shipping_cost", shipping_cost));
                values.add(new BasicNameValuePair("delivery_method", delivery_method));
                values.add(new BasicNameValuePair("sender_name", name));
                values.add(new BasicNameValuePair("sender_email", email));
                values.add(new BasicNameValuePair("receiver_name", rName));
                values.add(new BasicNameValuePair("receiver_email", rEmail));
                values.add(new BasicNameValuePair("message", message));
                values.add(new BasicNameValuePair("send_date", sendEmailDate));
                values.add(new BasicNameValuePair("image", selectedImage));
                values.add(new BasicNameValuePair("shipping_firstname", sFirstNameStr));
                values.add(new BasicNameValuePair("shipping_lastname", sLastNameStr));
                values.add(new BasicNameValuePair("shipping_address", sAddrStr));
                values.add(new BasicNameValuePair("shipping_city", sCityStr));
                values.add(new BasicNameValuePair("shipping_state", sStateStr));
                values.add(new BasicNameValuePair("shipping_zip", sZip));
                // Form-encodes the pairs in list order; their names are the form fields the server
                // receives.
                post.setEntity(new UrlEncodedFormEntity(values));
                return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
            } catch (Exception e) {
                // Any network or I/O failure becomes an empty string, which the JSON parse in
                // onPostExecute rejects, so the user sees the retry message.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                // voucher_code is optional; without it, only msg is shown.
                if (json.has("voucher_code")) {
                    GiftcardGlobals.addGiftcard(activity, json.getString("voucher_code"));
                }
                // A reply without msg throws here and falls through to the retry alert, even if
                // the voucher was already saved above.
                Utils.showIosAlertAndGoBack(activity, "", json.getString("msg"));
            } catch (Exception e) {
                Utils.showIosAlert(activity, "", "Please try again later");
            }
        }
    }
}
