/*
 * Shows one wallet item. The Wallet passed in the intent sets the title bar and fills the text
 * fields, and its unique code is drawn as a QR image. navigate is the way in, because it stores
 * the Wallet under the key that onCreate reads back.
 */
package com.fenvarix.wacclientlib.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.pojos.Wallet;

public class ItemDetals extends BaseActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.my_wallet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itemdetals);
        try {
            // getActionBar returns null when the theme has no action bar; the catch stops that
            // from closing the screen.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must match the "wallet" key used in navigate; without that extra, wallet is null and the
        // field setup below throws.
        Wallet wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        try {
            getActionBar().setTitle(wallet.getWalletTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(R.id.tv_title)).setText(wallet.getWalletTitle());
        ((TextView) findViewById(R.id.tv_type)).setText(wallet.getWalletType());
        ((TextView) findViewById(R.id.tv_code)).setText("CODE #: " + wallet.getUniqueCode());
        ((TextView) findViewById(R.id.tv_value)).setText("$ " + wallet.getWalletValue());
        ((TextView) findViewById(R.id.tv_description)).setText(wallet.getWalletDescription());
        ((TextView) findViewById(R.id.tv_message)).setText(wallet.getWalletMessage());
        ((TextView) findViewById(R.id.tv_quantity)).setText("Quantity: " + wallet.getWalletQuantity());
        ((TextView) findViewById(R.id.tv_paid_amount)).setText("Paid: $ " + wallet.getWalletPaidAmount());
        ((TextView) findViewById(R.id.tv_exp_date)).setText("Expires: " + wallet.getWalletExpDate());

        // Only the unique code is encoded. The square bitmap's side comes from the _220sdp
        // dimension, cut to whole pixels.
        QRGEncoder qrgEncoder = new QRGEncoder(wallet.getUniqueCode(), null, "TEXT_TYPE", (int) getResources().getDimension(R.dimen._220sdp));
        try {
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrgEncoder.encodeAsBitmap());
        } catch (WriterException e) {
            // When encoding fails, the QR view stays empty and the rest of the screen still shows.
            e.printStackTrace();
        }
    }

    public static void navigate(Context context, Wallet wallet) {
        Intent intent = new Intent(context, ItemDetals.class);
        intent.putExtra("wallet", wallet);
        context.startActivity(intent);
    }
}
