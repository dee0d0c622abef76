/*
 * Displays one gift card's code, value, sender and message from the static giftcardObj. The caller
 * must set giftcardObj before starting this activity, and if it is null the screen closes right
 * away.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

public class GiftcardMyDetails extends Activity {
	Button email;
	TextView tvcontent, tvtitle;

	/**
	 * Static handoff set by the launching screen. It keeps its value after this activity ends.
	 */
	static GiftcardObj giftcardObj;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftcard_cell_details);
		if (giftcardObj == null) { finish(); return; }

		TextView tvcode = (TextView) findViewById(R.id.voucher);
		TextView tvValue = (TextView) findViewById(R.id.value);
		TextView tvFrom = (TextView) findViewById(R.id.from);
		TextView tvMessage = (TextView) findViewById(R.id.message);

		tvcode.setText(giftcardObj.getVoucherCode());
		tvValue.setText("Value: $ "+giftcardObj.getVoucherValue());
		tvFrom.setText("From: "+giftcardObj.getFromName());
		tvMessage.setText("Message: "+giftcardObj.getMessage());
	}
}
