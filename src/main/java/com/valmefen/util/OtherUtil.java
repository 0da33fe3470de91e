/*
 * Static helpers that return the platform SDK level and pass device id lookups on to Utils.
 */
package com.valmefen.util;

import android.content.Context;
import android.os.Build;

public class OtherUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceId(Context context) {
        return Utils.getDeviceId(context);
    }
}
