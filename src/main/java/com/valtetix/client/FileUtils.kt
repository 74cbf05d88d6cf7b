/*
 * Writes a two-line list to input.txt in the cache directory, one file 'path' line for the
 * original clip and one for the appended clip. Every call overwrites the same file.
 */
package com.valtetix.client

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * 文件工具
 */
object FileUtils {

    /**
     * 写出视频拼接（concat）用的输入列表文件，每行一个 file '路径'，返回列表文件路径；写入失败返回 null
     */
    fun createInputFile(context: Context, originPath: String, pinPath: String): String? {
        val file = File(context.cacheDir, "input.txt")
        return try {
            file.writeText("file '$originPath'\nfile '$pinPath'\n")
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }
}
