/*
 * Turns share images into bytes: bitmap2Bytes encodes a Bitmap as PNG, and compressBitmap
 * re-encodes image bytes as JPEG until they fit a size limit.
 */
package com.valtetix.client.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享图片的字节转换与压缩
 */
public class BitmapUtils {

    /** 位图转 PNG 字节 */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 压成不超过 maxBytes 的 JPEG：先降质量，再缩小尺寸 */
    public static byte[] compressBitmap(byte[] data, int maxBytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            // Bytes that do not decode are returned unchanged, whatever their size.
            return data;
        }
        byte[] result = data;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            result = out.toByteArray();
            // Stops when the result is within the limit, or when a side reaches 1 px even if it is
            // still too large; input that is already small enough is still re-encoded once at
            // quality 90.
            if (result.length <= maxBytes || bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1) {
                return result;
            }
            // Quality steps through 90, 70, 50 and 30; after that, each pass halves width and
            // height at quality 30, e.g. 800x600 to 400x300 to 200x150.
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
        }
    }
}
