/*
 * Inserts one MediaStore video row for a file. The title, display name, absolute path and size
 * come from the File, and DATE_TAKEN is the insert time.
 */
package com.valtetix.client.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * 把本地视频登记到媒体库（带时长），相册可显示时长
 */
public class VideoLocalUtil {

    /**
     * @param path     视频文件路径
     * @param duration 时长 单位ms
     */
    public static void saveVideoInfo(Context context, String path, long duration) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // The MIME type is fixed to video/mp4 whatever the file's extension.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, duration);
        // File.length() is 0 for a missing file, so the row would then record size 0.
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
