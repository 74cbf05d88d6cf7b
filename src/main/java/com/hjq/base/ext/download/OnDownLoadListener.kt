package com.hjq.base.ext.download

/**
 * 下载监听，回调都在主线程
 */
interface OnDownLoadListener {

    /** 准备下载 */
    fun onDownLoadPrepare(key: String)

    /** 下载进度，progress 为百分比 */
    fun onUpdate(key: String, progress: Int, read: Long, count: Long, done: Boolean)

    /** 下载完成 */
    fun onDownLoadSuccess(key: String, path: String, size: Long)

    /** 下载被取消 */
    fun onDownLoadPause(key: String)

    /** 下载出错 */
    fun onDownLoadError(key: String, throwable: Throwable)
}
