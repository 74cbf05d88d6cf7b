// Stand-in for EasyHttp's OnDownloadListener (com.hjq.http.listener, getActivity/EasyHttp).
package com.hjq.http.listener;

import java.io.File;

/**
 * 下载监听器，各方法都在主线程回调
 */
public interface OnDownloadListener {

    /** 下载开始 */
    void onStart(File file);

    /** 下载进度改变（0 - 100） */
    void onProgress(File file, int progress);

    /** 下载完成（MD5 已校验） */
    void onComplete(File file);

    /** 下载出错 */
    void onError(File file, Exception e);

    /** 下载结束，成功或出错之后都会回调 */
    void onEnd(File file);
}
