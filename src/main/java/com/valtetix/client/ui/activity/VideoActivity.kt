/*
 * Plays one video in a JzvdStd player: start() puts the URL in the intent, initView sets up and
 * starts playback, back presses go to the player first, and all players are released on pause.
 */
package com.valtetix.client.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.valtetix.client.R
import com.valtetix.client.aop.CheckNet
import com.valtetix.client.aop.Log
import com.valtetix.client.app.AppActivity

/**
 *    desc   : 视频播放页
 */
class VideoActivity : AppActivity() {
    companion object {

        /**
         * Despite its name, this key carries the video URL that start writes and initView reads
         * back.
         */
        const val INTENT_KEY_IN_TYPE_ID = "type_id"

        @CheckNet
        @Log
        fun start(context: Context, videoUrl: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TYPE_ID, videoUrl)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val videoView: JzvdStd? by lazy { findViewById(R.id.jz_video) }

    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initView() {
        getStatusBarConfig().statusBarDarkFont(false).init()
        videoView?.setUp(getString(INTENT_KEY_IN_TYPE_ID), "")
        videoView?.startVideo()
    }


    override fun initData() {

    }

    override fun onBackPressed() {
        // When the player takes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every Jzvd player so playback stops whenever the screen is paused.
        Jzvd.releaseAllVideos()
    }
}
