/*
 * The request runs off the UI thread and the result is saved on the UI thread. The activity is
 * used only as the context for saving the preference.
 */
package com.fenvarix.spargosalonandspa.async;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;

import org.json.JSONObject;

/**
 * Fetches the salon's opening hours and keeps them in the "hours" preference
 * (read back by Globals.getSalonHours).
 */
public class GetSalonHours extends AsyncTask<Void, Void, String> {

    private Activity activity;

    public GetSalonHours(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = "https://service.example/wssaloninfo/salon_hours/" + Globals.SALON_ID;
        // Returns the raw response text; all parsing happens in onPostExecute.
        return ServerMethod.getSourceCode(url);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            JSONObject json = new JSONObject(result);
            // Saves only when status is true; otherwise the hours saved earlier stay.
            if (json.getBoolean("status")) {
                Globals.savePreferences(activity, "hours", json.getString("config_hours"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
