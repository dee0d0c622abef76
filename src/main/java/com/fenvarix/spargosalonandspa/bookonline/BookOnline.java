package com.fenvarix.spargosalonandspa.bookonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvarix.wacclientlib.activities.BookOnlineV2;

/** "Book Online": hands on to the online booking flow (service categories, provider, date and time, confirm). */
public class BookOnline extends Activity {

    public static Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        startActivity(new Intent(this, BookOnlineV2.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ctx == this) ctx = null;
    }
}
