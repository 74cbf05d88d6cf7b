/*
 * Reports whether the device has a connected active network, using ConnectivityManager from the
 * context given at construction.
 */
package com.valtetix.client.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWork {

    private final Context context;

    public NetWork(Context context) {
        this.context = context;
    }

    /**
     * 当前是否有已连接的网络
     */
    public boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which is read as not available.
        return info != null && info.isConnected();
    }
}
