/*
 * Saves images and videos into the shared DCIM gallery, under a folder named after the app's
 * package, and picks the method by the running API level. Below API 29 the code writes straight
 * into the public DCIM directory with java.io and then asks MediaScannerConnection to index the
 * file. From API 29 it inserts a MediaStore row, streams the bytes into the returned Uri, and then
 * sets IS_PENDING to 0 so other apps can see the item. Image saves return a file path, or an empty
 * string when they fail, while video saves return a boolean. The ContentValues builders feed the
 * MediaStore paths and are public, so callers can reuse them.
 */
package com.valtetix.client.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.valtetix.client.util.LatteLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * <pre>
 *     desc   : MediaStore 存储 图片视频等封装类
 * </pre>
 */
public class SaveUtils {

    private static final String TAG = "SaveUtils";

    /**
     * 保存图片文件到图库
     *
     * @param context   context
     * @param imageFile imageFile
     * @return 保存后的文件路径，失败返回空字符串
     */
    public static String saveImgFileToAlbum(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            // decodeFile returns null for a missing or undecodable file. saveBitmapToAlbum then
            // returns an empty string, so a bad path ends there rather than in the catch below.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            return saveBitmapToAlbum(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 保存Bitmap到图库
     *
     * @param context context
     * @param bitmap  bitmap
     * @return 保存后的文件路径，失败返回空字符串
     */
    public static String saveBitmapToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // API 29 is Android 10 (Q). From that level on, shared media is written through MediaStore
        // rows instead of raw public paths, which is why the work is split here.
        if (Build.VERSION.SDK_INT < 29) {
            return saveBitmapToAlbumBeforeQ(context, bitmap);
        } else {
            return saveBitmapToAlbumAfterQ(context, bitmap);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static String saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap) {
        OutputStream outputStream = null;
        // The internal images table is used only when external storage is not in the MEDIA_MOUNTED
        // (readable and writable) state.
        Uri contentUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        // These values carry IS_PENDING=1, so the new row stays hidden from other apps while its
        // bytes are being written.
        ContentValues imageValues = getImageContentValues(context);
        //插入图库记录，得到对应的Uri
        Uri insertUri = context.getContentResolver().insert(contentUri, imageValues);
        // insert returns null when the provider rejects the row. Nothing was created in that case,
        // so there is nothing to delete before returning.
        if (insertUri == null) {
            return "";
        }
        try {
            //获取外部数据的输出流
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            // Quality 100 is the JPEG maximum. This path does not recycle the bitmap, so it stays
            // usable by the caller afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            //设为0，表示其他应用可以访问了
            imageValues.clear();
            // The same ContentValues object is cleared before reuse, so the update sends only
            // IS_PENDING and leaves the name, path and dates set at insert untouched.
            imageValues.put(MediaStore.Images.Media.IS_PENDING, 0);

            context.getContentResolver().update(insertUri, imageValues, null, null);
            //返回文件的真实路径
            return getRealFilePath(context, insertUri);

        } catch (Exception e) {
            //出现异常删除添加的数据
            context.getContentResolver().delete(insertUri, null, null);
            e.printStackTrace();

        } finally {
            // The finally block also runs after the return of getRealFilePath inside the try, so
            // the stream is released on success as well as on failure.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Turns a Uri into a filesystem path. A Uri with no scheme or a file: scheme yields its path
     * directly, while a content: Uri is queried for its DATA column and the first row's value is
     * returned. The result is null for a null Uri, any other scheme, a null or empty cursor, or a
     * missing column.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the column is absent, and data then stays
                    // null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Encodes the bitmap as JPEG into DCIM/<package>/<current millis>.jpg and then recycles it, so
     * callers must not use the bitmap afterwards on this path. It returns the absolute path, or an
     * empty string when an IOException occurs; other exceptions propagate to the caller.
     */
    private static String saveBitmapToAlbumBeforeQ(Context context, Bitmap bitmap) {

        OutputStream outputStream = null;
        File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String cameraDir = context.getPackageName();
        // If a file with this time-based name already exists, the creation step is skipped and
        // FileOutputStream overwrites its contents.
        File fileCover = new File(file1, cameraDir + File.separator + System.currentTimeMillis() + ".jpg");
        try {
            if (!fileCover.exists()) {
                // mkdirs creates DCIM/<package> on first use. Its result is not checked, so a
                // failure shows up as the IOException from createNewFile or FileOutputStream.
                fileCover.getParentFile().mkdirs();
                fileCover.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(fileCover));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Recycling frees the pixel memory right after encoding. A recycled Bitmap cannot be
            // drawn or compressed again.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the media scan below, so a failed write is never submitted for
            // indexing.
            return "";
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //扫描生成缩略图
        MediaScannerConnection.scanFile(context, new String[]{fileCover.getAbsolutePath()}, new String[]{"image/*"}, (path, uri) -> {
            // The scan runs asynchronously. This callback fires later with the indexed path and
            // content Uri, after the method has already returned.
            Log.d(TAG, "saveImgToAlbum: " + path + " " + uri);
        });

        // The path is returned only when the write above did not throw.
        return fileCover.getAbsolutePath();
    }


    /**
     * Builds insert values for a new gallery image: a .jpg display name made from the current
     * millis, a DCIM/<package> relative path, and IS_PENDING=1. RELATIVE_PATH and IS_PENDING exist
     * only from API 29, so these values serve the MediaStore path.
     */
    public static ContentValues getImageContentValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    /**
     * 保存视频文件到图库
     *
     * @param context   context
     * @param videoFile videoFile
     * @return true, 保存成功
     */
    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        // Same API 29 split as for images. Both paths copy the source video, but only the
        // MediaStore path can delete the source afterwards, through copyFileAfterQ.
        if (Build.VERSION.SDK_INT < 29) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(context, videoFile);
        }
    }

    /**
     * Inserts a video row built from the source file's name and size, copies the bytes into it,
     * sets IS_PENDING to 0 and broadcasts a scan request for the new Uri. Any exception along the
     * way yields false.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        try {
            final ContentResolver resolver = context.getContentResolver();
            //视频源文件
            File videoFile1 = new File(videoFile);
            // The size is read from the source file here, before copyFileAfterQ deletes that file.
            ContentValues videoValues = getVideoContentValues(context, videoFile1, System.currentTimeMillis());
            final Uri insertedUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);

            // copyFileAfterQ copies only when the app's targetSdkVersion is also at least 29.
            // Otherwise it returns without writing, and the steps below still run.
            copyFileAfterQ(context, resolver, videoFile1, insertedUri);

            videoValues.clear();
            videoValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertedUri, videoValues, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertedUri));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Copies the video into DCIM/<package>/, keeping the source file name and leaving the source
     * in place, then requests a media scan. A file of the same name already in that folder is
     * overwritten.
     */
    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File vdieoFile = new File(videoFile);

        File videoFile1 = new File(file, context.getPackageName() + File.separator + vdieoFile.getName());
        try {
            fis = new FileInputStream(vdieoFile);
            videoFile1.getParentFile().mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(videoFile1));
            byte[] bt = new byte[1024];
            int i = fis.read(bt);

            // read returns -1 at end of file, which ends the loop. For example, a 2500-byte file
            // is written in chunks of 1024, 1024 and 452 bytes.
            while (i > 0) {
                bos.write(bt, 0, i);
                i = fis.read(bt);
            }
            //扫描生成缩略图
            MediaScannerConnection.scanFile(context, new String[]{videoFile1.getAbsolutePath()}, new String[]{"video/*"}, (path, uri) -> {
                Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri);
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * 在Android 10 or later (include Android 11) 将源文件拷贝到目标Uri，并删除源文件
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File src, Uri dst) throws IOException {
        // Both the device API level and the app's targetSdkVersion must be at least 29. Otherwise
        // the copy and the deletion are skipped without any error.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q)) {
            return;
        }

        final OutputStream out = resolver.openOutputStream(dst);
        LatteLogger.d(src.toPath());
        Files.copy(src.toPath(), out);
        // The source is deleted only after the copy and the close have succeeded, so an
        // IOException from either one keeps the original file.
        out.close();
        //删除源文件
        src.delete();
    }


    /**
     * Describes a video row from the source file: its name as title and display name, its length
     * as SIZE, and one timestamp for all three date columns. The MIME type is always video/mp4.
     * RELATIVE_PATH is added only from API 29, because the column does not exist earlier.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

}
