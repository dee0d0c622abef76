/*
 * Downloads a staff member's image off the main thread, then hands it to a share chooser.
 * onPreExecute shows a progress dialog, doInBackground fetches the bitmap from the Staff2Obj's
 * image address, and onPostExecute dismisses the dialog, saves the bitmap and builds an
 * ACTION_SEND intent with it. The activity and staff object given to the constructor are used in
 * both the UI and background steps.
 */
package com.fenvarix.wacclientlib.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.pojos.Staff2Obj;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    ProgressDialog pd;
    private Activity activity;
    private Staff2Obj staff2Obj;

    public DownloadImageTask(Activity activity, Staff2Obj staff2Obj) {
        this.activity = activity;
        this.staff2Obj = staff2Obj;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.log(this, "onPreExecute().");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pd = new ProgressDialog(activity);
                pd.setMessage("Please wait..");
                Utils.log(this, "onPreExecute() before pd.show().");
                pd.show();
            }
        });
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // The URL arguments passed to execute are not read; the address always comes from the
        // staff object.
        return LibGlobals.getBitmapFromURL(staff2Obj.getImage());
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        Utils.log(this, "????? - result : " + result);
        // pd is assigned inside a posted Runnable, so it is checked for null before dismissing.
        if (pd != null) pd.dismiss();
        // A null bitmap means nothing is saved or shared and no message is shown.
        if (result != null) {
            Uri uri = LibGlobals.saveBitmapImage(result);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, LibGlobals.getApplicationName(activity));
            // The body text joins the staff name, the app name resource and the staff URL, with a
            // blank line before the URL.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\n" +
                    "You can view the page of " + staff2Obj.getName() + " at " +
                    activity.getResources().getString(R.string.app_name) +
                    "\n\n" + staff2Obj.getUrl());
            sharingIntent.setType("image/png");
            activity.startActivity(Intent.createChooser(sharingIntent, "Send mail..."));
        }
    }
}
