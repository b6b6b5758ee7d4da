/*
 * Reports whether the device has an active network that is connected or still connecting, by
 * asking the ConnectivityManager system service.
 */
package com.garronex.wificonnectsoftware.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetInfo {

    public static boolean isOnline(Context ctx) {
        //Returns connectivity status
        final ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();

        // With no active network, getActiveNetworkInfo gives null, which is treated as offline.
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        } else {
            return false;
        }
    }
}
