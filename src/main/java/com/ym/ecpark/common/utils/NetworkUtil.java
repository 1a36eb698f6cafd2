/*
 * Names the currently connected network from ConnectivityManager's active network info. It falls
 * back to NETWORK_NONE for a null context, a missing service, no active network, or a network that
 * is not yet connected.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final String NETWORK_NONE = "none";

    /**
     * The active network's kind, such as WIFI or MOBILE, or "none" when nothing is connected.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getTypeName();
    }
}
