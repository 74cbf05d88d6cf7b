/*
 * Downloads a video into the app's external cache directory inside a dialog, showing progress on a
 * circular bar and a text line, then copies the finished file to the album, records its duration,
 * and dismisses. The Builder starts the download as soon as setVideoUrl is called, while a
 * separate thread looks up the remote content length for the progress text. On failure the text
 * switches to a retry prompt. Tapping the retry area restarts the download from mVideoFile's
 * file_url, so a bean must have been stored through setVideoUrl or setVideoFile. Dismissing
 * cancels every request under the "download_video" tag.
 */
package com.valtetix.client.ui.dialog

import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.valtetix.client.FileUtils
import com.valtetix.client.R
import com.valtetix.client.aop.SingleClick
import com.valtetix.client.bean.ScanDetail
import com.valtetix.client.rest.SHA1
import com.valtetix.client.util.LatteLogger
import com.valtetix.client.utils.DownloadUtil
import com.valtetix.client.utils.SaveUtils
import com.valtetix.client.utils.StringUtil
import com.valtetix.client.utils.VideoLocalUtil
import com.valtetix.client.widget.CircleProgress
import com.hjq.base.BaseDialog
import com.hjq.base.ext.download.DownLoadManager
import com.hjq.base.ext.download.OnDownLoadListener
import com.hjq.toast.ToastUtils
import com.lzy.okgo.OkGo
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale
import kotlin.concurrent.thread

class DownloadVideoDialog {
    interface OnListener<T> {
        fun onSelected(dialog: BaseDialog?, data: HashMap<Int, T>)
        /**
         * Generics are erased, so this cast cannot fail here; a mismatched key or value type only
         * surfaces when the implementation reads entries from the map.
         */
        fun onSelfSelected(dialog: BaseDialog?, data: HashMap<Int?, *>) {
            onSelected(dialog, data as HashMap<Int, T>)
        }

        /**
         * Empty by default, so implementers only override it when they need cancel handling.
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        /**
         * The lazy lookups first run in init, after setContentView has inflated the layout, so
         * they resolve against the dialog's views.
         */
        private val progressBar by lazy { findViewById<CircleProgress>(R.id.progress) }
        private val tv_video_info by lazy { findViewById<AppCompatTextView>(R.id.tv_video_info) }
        private val ll_retry_download by lazy { findViewById<LinearLayoutCompat>(R.id.ll_retry_download)
        }
        /**
         * Created on first use in downloadVideo1 and then reused by later retries and
         * downloadVideo.
         */
        var mDownloadUtil: DownloadUtil? = null
        private var mVideoFile: ScanDetail.VideoFile? =null;
        private var mVideoPath: String? = null
        private var listener: OnListener<*>? = null
        /**
         * Size in MiB from getRemoteFileSize. It stays 0.0 until the background lookup finishes,
         * or if the lookup fails, so early progress text reads 0.0M.
         */
        private var mRemoteFileSize = 0.0;

        init {
            setContentView(R.layout.download_video_dialog)
            progressBar?.setMaxProgress(100f)
            // Registers the builder itself so retry taps reach onClick.
            ll_retry_download?.setOnClickListener(this)
            addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    // Cancels both the OkGo and the DownLoadManager paths by the shared tag, so
                    // closing the dialog stops whichever downloader is running.
                    OkGo.getInstance().cancelTag("download_video");
                    DownLoadManager.cancel("download_video");
                }

            })
        }

        private var targetPath: String? = null
        fun setVideoUrl(
            url: String,
            bean: ScanDetail.VideoFile?
        ): Builder {
            this.mVideoFile = bean
            // Fetch the remote size in the background for the progress text
            thread {
                mRemoteFileSize = getRemoteFileSize(url)
            }

            // Starts at once, in parallel with the size lookup, so progress updates may arrive
            // before mRemoteFileSize is set.
            downloadVideo1(url)
            return this
        }

         /**
          * The cache file name is the SHA1 of the URL plus ".mp4", so the same URL always maps to
          * the same cache file.
          */
         suspend fun download(videoPath: String) {
            val cachePath = context.externalCacheDir?.absolutePath
            LatteLogger.d("DCMI_PATH = $cachePath")
            val originPath = cachePath + "/"
            // Must equal the directory plus file name passed to downLoad, because the metadata
            // read and mVideoPath use this path rather than the callback's path.
            val name = originPath + SHA1.SHA1Digest(videoPath) + ".mp4"
            DownLoadManager.downLoad(
                "download_video",
                videoPath,
                originPath,
                SHA1.SHA1Digest(videoPath) + ".mp4",
                false,
                object : OnDownLoadListener {
                    override fun onDownLoadPrepare(key: String) {
                        Log.d("json", "onDownLoadPrepare: ");
                        progressBar?.visibility = View.VISIBLE;
                        tv_video_info?.setText("准备下载");
                    }

                    override fun onUpdate(
                        key: String,
                        progress: Int,
                        read: Long,
                        count: Long,
                        done: Boolean
                    ) {
                        Log.d("json", "onUpdate: $progress -->$done")
                        progressBar?.visibility = View.VISIBLE;
                        progressBar?.setCurProgress(progress)
                        // For example, mRemoteFileSize 12.341 and progress 40 display as
                        // 12.35M/40%.
                        tv_video_info?.setText("下载中${roundOffDecimal(mRemoteFileSize)}M/$progress%");
                    }

                    override fun onDownLoadSuccess(key: String, path: String, size: Long) {
                        Log.d("json", "onDownLoadSuccess: ");
                        Log.d(
                            "jason",
                            "onDownLoadSuccess: $key     $path    $size\n${
                                getLocalVideoDuration(
                                    path
                                )
                            }"
                        );

                        try {
                            // Saving to the album runs before the duration read. An exception in
                            // either step skips what follows in the try, but the toast and dismiss
                            // still run.
                            SaveUtils.saveVideoToAlbum(context, path)
                            val mmr = MediaMetadataRetriever()
                            mmr.setDataSource(name)
                            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            // extractMetadata can return null or a non-number, so the check guards
                            // the !! and the toLong. The value is in milliseconds.
                            if (StringUtil.isInt(duration)) {
                                VideoLocalUtil.saveVideoInfo(context, name, duration!!.toLong())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        mVideoPath = name
                        ToastUtils.show("已下载到相册")
                        dismiss()
                    }

                    override fun onDownLoadPause(key: String) {
                        Log.d("json", "onDownLoadPause: ");
                    }

                    override fun onDownLoadError(key: String, throwable: Throwable) {
                        Log.d("json", "onDownLoadError: ");
                        progressBar?.visibility = View.GONE;
                        // onClick compares against this exact text to allow a retry, so the two
                        // strings must stay identical.
                        tv_video_info?.setText("下载失败，点击重试");
                    }

                })
        }

        /**
         * Every call writes to the same fixed name pin.mp4 in the cache directory, under the
         * shared tag that the dismiss listener cancels.
         */
        suspend fun downloadPinVideo(videoPath: String, originPath: String) {
            val dirPath: String = context.externalCacheDir?.absolutePath + "/"
            DownLoadManager.downLoad(
                "download_video",
                videoPath,
                dirPath,
                "pin.mp4",
                false,
                object : OnDownLoadListener {
                    override fun onDownLoadPause(key: String) {
                        Log.d("json", "onDownLoadPause: ");
                    }

                    override fun onUpdate(
                        key: String,
                        progress: Int,
                        read: Long,
                        count: Long,
                        done: Boolean
                    ) {
                        Log.d("json", "onUpdate: $progress -->$done")
                    }

                    override fun onDownLoadError(key: String, throwable: Throwable) {
                    }

                    override fun onDownLoadPrepare(key: String) {
                    }

                    override fun onDownLoadSuccess(key: String, path: String, size: Long) {
                    }

                })
        }

        /**
         * Passes both paths to FileUtils.createInputFile and tests the returned path for null or
         * empty.
         */
        private fun concatVideo(
            context: Context,
            originPath: String,
            pinPath: String
        ) {
            val resultPath: String? =
                FileUtils.createInputFile(context, originPath, pinPath)
            if (!TextUtils.isEmpty(resultPath)) {
            }
        }

        /**
         * Used by setVideoUrl and by retry. Note that DownloadUtil takes the directory and file
         * name before the URL, the reverse of DownLoadManager's order.
         */
        private fun downloadVideo1(
            videoPath: String
        ) {
            val originPath = context.externalCacheDir?.absolutePath + "/"
            val name = originPath + SHA1.SHA1Digest(videoPath) + ".mp4"
            if (mDownloadUtil == null) {
                mDownloadUtil = DownloadUtil();
            }
            // Resets the view before the request because onError hides the bar, and a retry
            // re-enters here.
            progressBar?.visibility = View.VISIBLE;
            tv_video_info?.setText("准备下载");
            mDownloadUtil?.download(
                "download_video",
                originPath,
                SHA1.SHA1Digest(videoPath) + ".mp4",
                videoPath,
                object : DownloadUtil.Callback {
                    override fun onSuccess(file: File) {
                        try {
                            SaveUtils.saveVideoToAlbum(context, file.absolutePath)
                            val mmr = MediaMetadataRetriever()
                            mmr.setDataSource(name)
                            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            if (StringUtil.isInt(duration)) {
                                VideoLocalUtil.saveVideoInfo(context, name, duration!!.toLong())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        mVideoPath = name
                        ToastUtils.show("已下载到相册")
                        dismiss()
                    }

                    override fun onProgress(progress: Int) {
                        progressBar?.visibility = View.VISIBLE;
                        progressBar?.setCurProgress(progress.toInt())
                        tv_video_info?.setText("下载中${roundOffDecimal(mRemoteFileSize)}M/$progress%");

                    }

                    override fun onError(e: Throwable?) {
                        progressBar?.visibility = View.GONE;
                        // Uses the same text that onClick matches to enable a retry.
                        tv_video_info?.setText("下载失败，点击重试");
                    }
                }
            )
        }

        /**
         * Downloads to pin.mp4 in the cache directory through the shared DownloadUtil, under the
         * same tag.
         */
        private fun downloadVideo(
            videoPath: String,
            originPath: String

        ) {
            val dirPath = context.externalCacheDir?.absolutePath + "/"
            if (mDownloadUtil == null) {
                mDownloadUtil = DownloadUtil();
            }
            mDownloadUtil?.download(
                "download_video",
                dirPath,
                "pin.mp4",
                videoPath,
                object : DownloadUtil.Callback {
                    override fun onSuccess(file: File) {
                    }

                    override fun onProgress(progress: Int) {

                    }

                    override fun onError(e: Throwable?) {
                    }
                }
            )
        }

        fun roundOffDecimal(number: Double): Double {
            var df: DecimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
            df.setRoundingMode(RoundingMode.CEILING)
            var s: String? = df.format(number)
            return s?.toDouble()!!
        }

        /**
         * Does network I/O, so it is called from a background thread. It returns the
         * Content-Length divided by 2^20 (1,048,576), so 5,242,880 bytes gives 5.0. It returns 0.0
         * only on IOException; other exceptions propagate to the caller's thread.
         */
        fun getRemoteFileSize(url: String): Double {
            try {
                val conn = URL(url).openConnection()
                conn.connect()
                val size = conn.contentLength.toDouble()
                return size / (1 shl 20)
            } catch (e: IOException) {
            }
            return 0.0
        }

        /**
         * Converts milliseconds to whole seconds by truncation, so 65,900 ms gives 65. It returns
         * 0 on any exception, including a NullPointerException from the !! when the duration is
         * missing.
         */
        fun getLocalVideoDuration(videoPath: String): Int {
            try {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(videoPath)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                val seconds = duration.toInt() / 1000
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                return seconds
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * Stores the bean that retry reads, without starting a download.
         */
        fun setVideoFile(bean: ScanDetail.VideoFile?): Builder {
            this.mVideoFile = bean
            return this
        }

        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (view.id == R.id.ll_retry_download) {
                // Only the failure text enables a retry, so taps during an active download or the
                // preparing state do nothing.
                if (tv_video_info?.getText() == "下载失败，点击重试") {
                    progressBar?.visibility = View.VISIBLE;
                    tv_video_info?.setText("准备下载")
                    // Cancels any OkGo request under the tag, then restarts after a 300 ms delay.
                    OkGo.getInstance().cancelTag("download_video");
                    postDelayed({
                        // Uses the bean's file_url, not the URL given to setVideoUrl. If the bean
                        // or its URL is null, the view resets to the preparing state but no
                        // download starts.
                        val url = mVideoFile?.file_url
                        if (url != null) {
                            downloadVideo1(
                                url
                            )
                        }
                    },300)

                }

            }
        }
    }
}
