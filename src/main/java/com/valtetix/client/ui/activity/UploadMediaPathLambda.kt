/*
 * Copies one path string into the cutPath and fileName of each eligible media item.
 */
package com.valtetix.client.ui.activity

import android.text.TextUtils
import com.luck.picture.lib.entity.LocalMedia

internal class UploadMediaPathLambda(private val data: List<LocalMedia>) : (String) -> Unit {
    override operator fun invoke(it: String) {
        for (i in data.indices) {
            val media = data[i]
            // Skips items with a negative position and items whose cutPath is already non-empty.
            if (media.position >= 0 && TextUtils.isEmpty(media.cutPath)) {
                media.cutPath = it
                media.fileName = it
            }
        }
    }
}
