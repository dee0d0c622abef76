/*
 * Shows a web page in a WebView, with the title and URL taken from the launching Intent. A loading
 * dialog stays up until the page reports full progress. For the "Content guidelines" title it also
 * shows agree and don't-agree buttons, which finish the screen with a result naming the choice.
 * navigate() builds the Intent carrying both extras that onCreate reads.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.R;

public class WebviewLoad extends BaseActivity {
    WebView wv;
    Button dontAgreeBtn, agreeBtn;
    ProgressDialog pd;
    String title;

    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        final Activity activity = this;
        // Window features have to be requested before setContentView, or Android throws, so this
        // call cannot move below the layout inflation.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.webviewload);
        wv = findViewById(R.id.webView1);
        dontAgreeBtn = findViewById(R.id.dont_agree_btn);
        agreeBtn = findViewById(R.id.agree_btn);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDomStorageEnabled(true);
        pd = new CustomProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The window progress scale runs from 0 to 10000 while WebView reports 0 to 100,
                // so 40 becomes 4000.
                activity.setProgress(progress * 100);
                // The dialog is dismissed only once progress reaches exactly 100; until then it
                // stays on screen.
                if (progress == 100) {
                    pd.dismiss();
                }
            }
        });
        // Titles containing "Pinterest" get no WebViewClient, so WebView hands their link
        // navigations to the system instead of loading them in place.
        if (!title.contains("Pinterest")) {
            wv.setWebViewClient(new MyWebViewClient());
        }
        wv.loadUrl(getIntent().getStringExtra("url"));
        // Only this exact title shows the buttons; each one returns RESULT_OK with a "result"
        // extra of "agree" or "dontagree" and closes the screen.
        if (title.equals("Content guidelines")) {
            dontAgreeBtn.setVisibility(View.VISIBLE);
            agreeBtn.setVisibility(View.VISIBLE);
            dontAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "dontagree");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", "agree");
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            });
        }
    }

    boolean showToastOneTime = true;

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Robin", url);
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Puts in the "title" and "url" extras that onCreate and getActivityTitle read back.
     */
    public static void navigate(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewLoad.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
