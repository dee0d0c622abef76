/*
 * Performs blocking HTTP requests with the Apache HttpClient and runs them through an AsyncTask
 * that reports results by local broadcast. PerformAsyncTaskProcess picks a request style by its
 * flag, optionally shows a progress dialog, registers the caller's receiver for the event name
 * before starting, and broadcasts the response text under that event name when done. A null
 * response becomes an empty message plus an error alert, so receivers always get a string.
 */
package com.fenvarix.wacclientlib.constants;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Network related static methods.
 */
public class NetworkGlobals {

    /**
     * Returns false when there is no active network or it is not connected, and true for any
     * connected network, roaming or not.
     */
    public static boolean haveInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // roaming connections are treated as available
            return true;
        }
        return true;
    }

    /**
     * Blocking; any exception is logged and null returned, which PerformAsyncTaskProcess turns
     * into an error alert. A new DefaultHttpClient is created per call.
     */
    public static String performHttpGet(String url) {
        String resp = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            resp = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            Log.d("[GET REQUEST]", "Network exception", e);
        }
        return resp;
    }

    /**
     * Sends the pairs as a URL-encoded form body; an IOException leaves result null, which the
     * async task reports as a network error.
     */
    public static String postParams(String url, List<NameValuePair> values) {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(url);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(values));
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
        }

        return result;
    }

    public static String postData(String url, String postData) {
        String result = "";
        return result;
    }

    /**
     * The flag selects the request: 1 is GET, 2 is a form POST of values, 3 calls postData, and
     * any other value returns an empty string with no request.
     */
    public static class PerformAsyncTaskProcess extends AsyncTask<Void, Void, String> {

        int flag;
        Context ctx;
        String url;
        String postData;
        List<NameValuePair> values;
        boolean shouldShowProgress;
        ProgressDialog pd;
        String eventName;
        BroadcastReceiver receiver;

        public PerformAsyncTaskProcess(int flag, Context ctx, String url, String postData, List<NameValuePair> values, String eventName, BroadcastReceiver receiver, final boolean shouldShowProgress) {
            this.flag = flag;
            this.ctx = ctx;
            this.url = url;
            this.postData = postData;
            this.values = values;
            this.shouldShowProgress = shouldShowProgress;
            this.eventName = eventName;
            this.receiver = receiver;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // For example flag 2 calls postParams(url, values) and never reads postData.
            if (flag == 1) {
                return performHttpGet(url);
            } else if (flag == 2) {
                return postParams(url, values);
            } else if (flag == 3) {
                return postData(url, postData);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // pd exists only when shouldShowProgress was true in onPreExecute, and the same field
            // is tested here, so each dismiss matches a show.
            if (shouldShowProgress) pd.dismiss();
            if (s == null) {
                s = "";
                LibGlobals.showAlert(ctx, "Error", "Please check your network connection and try again.");
            }
            // The response goes under the extra "message" with two newlines appended, so "ok" is
            // delivered as "ok\n\n".
            Intent intent = new Intent(eventName);
            intent.putExtra("message", s + "\n\n");
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (shouldShowProgress) {
                pd = new ProgressDialog(ctx);
                pd.setMessage("Loading..");
                pd.show();
            }
            // Registering here, before doInBackground starts, puts the receiver in place before
            // onPostExecute broadcasts; it is skipped for a null or empty event name or a null
            // receiver.
            if (eventName != null && eventName.length() > 0 && receiver != null)
                LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, new IntentFilter(eventName));
        }
    }

}
