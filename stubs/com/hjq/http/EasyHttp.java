// Stand-in for EasyHttp (com.hjq.http.EasyHttp, getActivity/EasyHttp): download requests over OkHttp.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口
 */
public final class EasyHttp {

    /**
     * A default client of its own; the real library uses the one set up through EasyConfig.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private EasyHttp() {}

    /**
     * 下载请求，生命周期销毁时取消
     */
    public static DownloadRequest download(LifecycleOwner lifecycleOwner) {
        return new DownloadRequest(lifecycleOwner, CLIENT);
    }
}
