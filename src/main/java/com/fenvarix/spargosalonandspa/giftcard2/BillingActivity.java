/*
 * Builds a payment screen in code. The amount from amount() is cut by the integer "promocode"
 * extra as a percentage, shown as the total, and charged as a sale once pay() has checked the card
 * fields. The request goes through a Volley queue: on success, onPaid receives the transaction id,
 * and on error, the gateway's message is shown. amount() and onPaid are the points subclasses
 * override. This class copies GiftcardV2Model into GiftcardGive2's static fields before sending,
 * while GiftcardGive2 charges its own discountedAmount. The rounded charge kept in charged is read
 * by both pay and onPaid.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.britebex.models.BritebexCard;
import com.britebex.models.BritebexError;
import com.britebex.models.BritebexTransaction;
import com.britebex.network.BritebexRequest;
import com.britebex.network.BritebexResponseHandler;
import com.britebex.network.QSApiRequest;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGive1;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGive2;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGlobals;
import com.fenvarix.utilslib.Utils;

import java.util.HashMap;

/** Billing: card details for the gift card amount less the "promocode" percentage, charged as a SALE through the Britebex gateway. */
public class BillingActivity extends Activity {

    EditText cardNumber, expiration, cvc;
    ProgressDialog pd;
    /**
     * Set in onCreate before any payment, as a string such as "45.0"; pay parses it back for the
     * request, and onPaid passes it on as the discounted amount.
     */
    protected String charged;

    protected String amount() {
        // Must parse as a number, because onCreate's Double.valueOf throws on null or non-numeric
        // text.
        return GiftcardV2Model.giftcard_special_discount_amount;
    }

    /** The paid e-gift card (EmailGiftCardV2's GiftcardV2Model) goes to the server as GiftcardGive2 sends a gift card. */
    protected void onPaid(String transactionId) {
        GiftcardV2Model.transantion_id = GiftcardGive2.transactionId = transactionId;
        GiftcardGive2.amount = GiftcardV2Model.giftcard_total_price;
        GiftcardGive2.discount = GiftcardV2Model.giftcard_special_discount;
        // The total sent is what was actually charged after the promocode, not the model's amount
        // before it.
        GiftcardGive2.discountedAmount = charged;
        GiftcardGive2.shipping_cost = GiftcardV2Model.giftcard_shipping_charges;
        GiftcardGive2.name = GiftcardV2Model.y_name;
        GiftcardGive2.email = GiftcardV2Model.y_email;
        GiftcardGive2.rName = GiftcardV2Model.r_name;
        GiftcardGive2.rEmail = GiftcardV2Model.r_email;
        GiftcardGive2.message = GiftcardV2Model.g_message;
        GiftcardGive2.sendEmailDate = GiftcardV2Model.g_delivery_date;
        // The image name comes from GiftcardGive1, not from the model.
        GiftcardGive2.selectedImage = GiftcardGive1.selectedImageName;
        GiftcardGive2.sFirstNameStr = GiftcardV2Model.shp_f_name;
        GiftcardGive2.sLastNameStr = GiftcardV2Model.shp_l_name;
        GiftcardGive2.sAddrStr = GiftcardV2Model.shp_address;
        GiftcardGive2.sCityStr = GiftcardV2Model.shp_city;
        GiftcardGive2.sStateStr = GiftcardV2Model.shp_state;
        GiftcardGive2.sZip = GiftcardV2Model.shp_zipcode;
        // SendToServer reads these static fields when it runs, so all of them must be set before
        // this call.
        new GiftcardGive2.SendToServer(this).execute("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Rounds to cents: amount "19.99" with promocode 15 gives 19.99 × 85 = 1699.15, which
        // rounds to 1699 and becomes 16.99. With no extra, the percentage is 0 and the amount is
        // only rounded.
        charged = String.valueOf(Math.round(Double.valueOf(amount()) * (100 - getIntent().getIntExtra("promocode", 0))) / 100.0);
        TextView total = new TextView(this);
        total.setText("Total: $" + charged);
        root.addView(total);
        // Views appear in the order they are added: total, card number, expiration, CVC, then the
        // button.
        cardNumber = field(root, "Card number");
        expiration = field(root, "Expiration (MMYY)");
        cvc = field(root, "CVC");
        Button pay = new Button(this);
        pay.setText("Pay");
        root.addView(pay);
        setContentView(root);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Every field uses number input, so all three accept digits only from the number keyboard.
     */
    EditText field(LinearLayout root, String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(et);
        return et;
    }

    void pay() {
        // Only lengths are checked: at least 12 digits for the number, exactly 4 for MMYY and at
        // least 3 for the CVC.
        if (cardNumber.getText().length() < 12 || expiration.getText().length() != 4 || cvc.getText().length() < 3) {
            Utils.showIosAlert(this, "", "Please enter valid card details");
            return;
        }
        BritebexCard card = new BritebexCard();
        card.setCardNumber(cardNumber.getText().toString());
        card.setCardExpiration(expiration.getText().toString());
        card.setCardCVC(cvc.getText().toString());
        HashMap<String, String> body = new HashMap<>();
        HashMap<String, String> extras = new HashMap<>();
        // Marks the request as a sale and identifies the merchant account to the gateway.
        extras.put(QSApiRequest.TYPE, QSApiRequest.TYPE_SALE);
        extras.put("account_id", GiftcardGlobals.BRITEBEX_ACCOUNT_ID);
        extras.put("api_key", GiftcardGlobals.BRITEBEX_API_KEY);
        try {
            // Any exception while building the body stops here with its message shown, before the
            // progress dialog opens, so no request is sent.
            QSApiRequest.setupPost(body, card, Double.valueOf(charged), null, extras);
        } catch (Exception e) {
            Utils.showIosAlert(this, "", e.getMessage());
            return;
        }
        // Shown only once the body is ready; each callback below dismisses it before doing
        // anything else.
        pd = ProgressDialog.show(this, "", "Processing payment...");
        // Creates a new request queue on each tap. Volley delivers the callbacks on the main
        // thread, so they can touch dialogs and views.
        Volley.newRequestQueue(this).add(new QSApiRequest<BritebexTransaction>(BritebexRequest.Server.PRODUCTION, BritebexTransaction.class,
                new BritebexResponseHandler<BritebexTransaction>() {
                    @Override
                    public void onSuccess(BritebexTransaction result) {
                        pd.dismiss();
                        // What happens after payment is left to onPaid; GiftcardGive2 replaces it
                        // to send its own fields.
                        onPaid(result.getTransactionId());
                    }

                    @Override
                    public void onError(BritebexError error) {
                        pd.dismiss();
                        Utils.showIosAlert(BillingActivity.this, "Payment failed", error.getMessage());
                    }
                }, body));
    }
}
