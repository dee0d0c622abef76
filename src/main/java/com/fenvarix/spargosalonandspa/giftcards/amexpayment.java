/*
 * Opens the "url" extra in a WebView with JavaScript enabled and checks each finished page for a
 * transid query parameter. The first such page ends the activity with RESULT_OK and the id in the
 * "transid" extra. Leaving any other way keeps the RESULT_CANCELED that is set before loading.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The Amex payment page ("url"); when the gateway returns to a page with "transid" it goes back with it. */
public class amexpayment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView wv = new WebView(this);
        setContentView(wv);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages without transid give null and are ignored, so redirects within the gateway
                // pass through.
                String transid = Uri.parse(url).getQueryParameter("transid");
                if (transid != null) {
                    setResult(RESULT_OK, new Intent().putExtra("transid", transid));
                    finish();
                }
            }
        });
        // Set before loading, so pressing back before a transid page reports a cancel to the
        // caller.
        setResult(RESULT_CANCELED);
        wv.loadUrl(getIntent().getStringExtra("url"));
    }
}
