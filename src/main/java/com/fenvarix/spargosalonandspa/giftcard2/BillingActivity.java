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
import com.fenvarix.spargosalonandspa.giftcards.GiftcardGlobals;
import com.fenvarix.utilslib.Utils;

import java.util.HashMap;

/** Billing: card details for the gift card amount, charged as a SALE through the Britebex gateway. */
public class BillingActivity extends Activity {

    EditText cardNumber, expiration, cvc;
    ProgressDialog pd;

    protected String amount() {
        return GiftcardV2Model.giftcard_special_discount_amount;
    }

    protected void onPaid(String transactionId) {
        Utils.showIosAlertAndGoBack(this, "", "Thank you for your purchase.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView total = new TextView(this);
        total.setText("Total: $" + amount());
        root.addView(total);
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

    EditText field(LinearLayout root, String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(et);
        return et;
    }

    void pay() {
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
        extras.put(QSApiRequest.TYPE, QSApiRequest.TYPE_SALE);
        extras.put("account_id", GiftcardGlobals.BRITEBEX_ACCOUNT_ID);
        extras.put("api_key", GiftcardGlobals.BRITEBEX_API_KEY);
        try {
            QSApiRequest.setupPost(body, card, Double.valueOf(amount()), null, extras);
        } catch (Exception e) {
            Utils.showIosAlert(this, "", e.getMessage());
            return;
        }
        pd = ProgressDialog.show(this, "", "Processing payment...");
        Volley.newRequestQueue(this).add(new QSApiRequest<BritebexTransaction>(BritebexRequest.Server.PRODUCTION, BritebexTransaction.class,
                new BritebexResponseHandler<BritebexTransaction>() {
                    @Override
                    public void onSuccess(BritebexTransaction result) {
                        pd.dismiss();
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
