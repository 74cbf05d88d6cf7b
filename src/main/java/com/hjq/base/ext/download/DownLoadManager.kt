/*
 * Downloads a URL into a file on the IO dispatcher and reports prepare, progress and the outcome
 * on the main thread. Each running OkHttp call is stored under its tag so that cancel can abort
 * it. downLoad removes the entry when the transfer ends, and if that call was cancelled it reports
 * the failure as a pause. An existing file is resumed with a Range request unless reDownload
 * deletes it first.
 */
package com.hjq.base.ext.download

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * 文件下载：按 key 管理下载任务，已有的部分文件从断点续传，reDownload 为 true 时重新下载
 */
object DownLoadManager {

    private val client = OkHttpClient()
    private val calls = ConcurrentHashMap<String, Call>()

    suspend fun downLoad(
        tag: String,
        url: String,
        savePath: String,
        saveName: String,
        reDownload: Boolean,
        loadListener: OnDownLoadListener
    ) {
        withContext(Dispatchers.Main) { loadListener.onDownLoadPrepare(tag) }
        val file = File(savePath, saveName)
        if (reDownload) {
            file.delete()
        }
        val result = withContext(Dispatchers.IO) {
            // runCatching turns any exception, including the one thrown by a cancelled call, into
            // a failed result that is handled below.
            runCatching { save(tag, url, file, loadListener) }
        }
        // The cancel state is read before reporting, because a cancelled call makes execute or the
        // read loop throw. Without this check, a cancel would be reported as an error.
        val canceled = calls.remove(tag)?.isCanceled() == true
        withContext(Dispatchers.Main) {
            result.onSuccess { loadListener.onDownLoadSuccess(tag, file.absolutePath, file.length()) }
                .onFailure {
                    if (canceled) {
                        loadListener.onDownLoadPause(tag)
                    } else {
                        loadListener.onDownLoadError(tag, it)
                    }
                }
        }
    }

    private suspend fun save(tag: String, url: String, file: File, listener: OnDownLoadListener) {
        file.parentFile?.mkdirs()
        var start = if (file.exists()) file.length() else 0L
        val request = Request.Builder().url(url).apply {
            if (start > 0) header("Range", "bytes=$start-")
        }.build()
        val call = client.newCall(request)
        calls[tag] = call
        call.execute().use { response ->
            // 416：本地文件已完整
            if (response.code == 416) return
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            // A 200 reply to a Range request carries the whole file, so counting restarts at 0 and
            // the file is opened without append.
            if (response.code != 206) start = 0
            val body = response.body ?: throw IOException("empty body")
            // For example, resuming at 500 bytes with a 1500-byte body gives a count of 2000.
            // Reading 1000 more bytes then reports 75%.
            val count = start + body.contentLength()
            var read = start
            var lastProgress = -1
            FileOutputStream(file, start > 0).use { out ->
                val input = body.byteStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val len = input.read(buffer)
                    if (len == -1) break
                    out.write(buffer, 0, len)
                    read += len
                    val progress = if (count > 0) (read * 100 / count).toInt() else 0
                    // Only a change in the whole percent is posted, which limits main-thread
                    // switches to about one per percent.
                    if (progress != lastProgress) {
                        lastProgress = progress
                        val done = read == count
                        withContext(Dispatchers.Main) { listener.onUpdate(tag, progress, read, count, done) }
                    }
                }
            }
        }
    }

    /**
     * 取消 key 对应的下载
     */
    fun cancel(key: String) {
        // Takes effect only while the call is registered, from the point where save creates it
        // until downLoad removes it.
        calls[key]?.cancel()
    }
}
