/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed registration token is only logged, and
 * each incoming message's data map is logged and then passed, with this service as context, to
 * Globals.generateNotification.
 */
package com.fenvarix.spargosalonandspa.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        Utils.log(this, "MyFirebaseInstanceIDService :: refreshedToken : " + refreshedToken);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Utils.log(this,"RemoteMessage: "+remoteMessage);
        Utils.log(this,"remoteMessage.getData(): "+remoteMessage.getData());
        // Only a null map is skipped; an empty data map still goes on to generateNotification.
        if(!(remoteMessage.getData()==null)){
            Utils.log(this,"remoteMessage.getData().toString(): "+remoteMessage.getData().toString());
            Log.d("TAG", "onHandleWork: NOTIFI");
            Globals.generateNotification(this,remoteMessage.getData());
        }

    }

}
