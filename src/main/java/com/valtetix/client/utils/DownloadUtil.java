/*
 * Downloads a URL to destDir/fileName on OkGo's shared OkHttp client, copying the body to the file
 * in 8 KB chunks. The OkHttp callbacks run off the main thread, so each result goes through one
 * main-looper Handler. Progress, success and error therefore reach the Callback in the order they
 * were posted.
 */
package com.valtetix.client.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载。请求带 tag，OkGo.getInstance().cancelTag(tag) 可取消；回调在主线程
 */
public class DownloadUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void download(String tag, String destDir, String fileName, String url, Callback callback) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body becomes an IOException such as "HTTP
                    // 404", which the catch below reports through onError.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destDir);
                    // The mkdirs result is not checked. If the directory cannot be created,
                    // opening the FileOutputStream throws and the failure ends in onError.
                    dir.mkdirs();
                    File file = new File(dir, fileName);
                    long total = body.contentLength();
                    long read = 0;
                    int last = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            read += len;
                            // contentLength is -1 when the size is unknown, so no progress is
                            // posted in that case. onSuccess still fires.
                            if (total > 0) {
                                // The math is done in long so large files do not overflow: 40960
                                // of 102400 bytes gives 40. Only a changed percentage is posted,
                                // so repeated values are not sent again.
                                int progress = (int) (read * 100 / total);
                                if (progress != last) {
                                    last = progress;
                                    handler.post(() -> callback.onProgress(progress));
                                }
                            }
                        }
                    }
                    handler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    handler.post(() -> callback.onError(e));
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }
}
