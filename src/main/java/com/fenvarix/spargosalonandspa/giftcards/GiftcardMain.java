/*
 * Gift card home screen with four image buttons, each opening one screen: GiftcardGive1,
 * GiftcardAdd, GiftcardMy and GiftcardFAQ. onCreate also stores this instance in the static
 * activity field, where other classes can reach the most recently created menu screen.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.header.Header;

public class GiftcardMain extends Activity {
	ImageButton give, add, my, faq;
	Context ctx;
    /**
     * Overwritten on every onCreate and not cleared in this class, so it keeps the last created
     * instance even after that instance finishes.
     */
    public static Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;
        activity = this;
		setContentView(R.layout.giftcard_main);

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this,"GIFTCARDS");
		
		give = (ImageButton) findViewById(R.id.giftcard_give);
		add = (ImageButton) findViewById(R.id.giftcard_add);
		my = (ImageButton) findViewById(R.id.giftcard_my);
		faq = (ImageButton) findViewById(R.id.giftcard_faq);
		
		give.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GiftcardMain.this, GiftcardGive1.class));
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GiftcardMain.this, GiftcardAdd.class));
			}
		});
		my.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GiftcardMain.this, GiftcardMy.class));
			}
		});
		faq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ctx was set to this in onCreate, so this Intent is equivalent to the ones built
				// with GiftcardMain.this.
				startActivity(new Intent(ctx, GiftcardFAQ.class));
			}
		});
	}
}
