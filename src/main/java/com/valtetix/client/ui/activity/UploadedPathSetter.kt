package com.valtetix.client.ui.activity

import android.text.TextUtils
import com.luck.picture.lib.entity.LocalMedia

// Stores the uploaded url on every picked media that has no path set yet.
internal class UploadedPathSetter(private val data: List<LocalMedia>) : (String) -> Unit {

    /**
     * Every media with a non-negative position and an empty cutPath gets the same url, so one
     * upload fills all pending slots. Items that already have a path are left alone.
     */
    override fun invoke(url: String) {
        val size = data.size
        for (i in 0 until size) {
            val media = data[i]
            if (media.position >= 0 && TextUtils.isEmpty(media.cutPath)) {
                media.cutPath = url
                media.fileName = url
            }
        }
    }
}
