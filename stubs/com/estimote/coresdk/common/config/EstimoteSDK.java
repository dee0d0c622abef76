// Stand-in for the Estimote SDK (com.estimote:sdk, coresdk; not served by any registry): a device SDK, plain stand-in.
package com.estimote.coresdk.common.config;

import android.content.Context;

public class EstimoteSDK {

    public static void initialize(Context context, String appId, String appToken) {
    }

    public static void enableDebugLogging(boolean enable) {
    }
}
