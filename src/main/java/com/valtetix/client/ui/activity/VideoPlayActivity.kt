/*
 * Builder that records a video source and opens VideoActivity with it; the title and orientation
 * setters only return the builder.
 */
package com.valtetix.client.ui.activity

import android.content.Context

/**
 * 视频播放：播放交给 VideoActivity（竖屏播放给定的视频）
 */
class VideoPlayActivity {

    class Builder {
        private var videoSource: String? = null

        fun setVideoTitle(title: String?): Builder {
            return this
        }

        fun setVideoSource(source: String?): Builder {
            videoSource = source
            return this
        }

        fun setActivityOrientation(orientation: Int): Builder {
            return this
        }

        fun start(context: Context) {
            // Without a source, an empty string is passed on.
            VideoActivity.start(context, videoSource ?: "")
        }
    }
}
