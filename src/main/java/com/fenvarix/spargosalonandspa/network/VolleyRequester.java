/*
 * Posts the params map as a JSON body through one RequestQueue, shared by every instance and
 * created on first use from the caller's application context. On success the URL and answer are
 * logged and the answer's text goes to the listener; a Volley error is logged and the listener
 * gets "", so callers must treat an empty string as failure.
 */
package com.fenvarix.spargosalonandspa.network;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvarix.spargosalonandspa.constants.Globals;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Volley JSON POST: the params map as a JSON body, the JSON answer handed on as a String
 * ("" on error).
 */
public class VolleyRequester {

    private Activity activity;
    /**
     * Static and built on the application context, so the queue is not tied to one activity.
     */
    private static RequestQueue requestQueue;

    public VolleyRequester(Activity activity) {
        this.activity = activity;
    }

    public void sendJsonObjectRequest(final String url, HashMap<String, String> params, final Response.Listener<String> listener) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        // Every value goes in as a JSON string, e.g. {"id":"5"}, since the map is String to
        // String.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Globals.logWsDetails(url, null, response.toString());
                        listener.onResponse(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Globals.log(activity, "VolleyRequester error : " + error);
                listener.onResponse("");
            }
        });
        requestQueue.add(request);
    }
}
