// Stand-in for EasyHttp's DownloadRequest (com.hjq.http.request, getActivity/EasyHttp).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载请求：把 url 的内容写入 file，回报进度，给了 MD5 时校验文件
 */
public final class DownloadRequest {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LifecycleOwner mLifecycleOwner;
    private final OkHttpClient mClient;

    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private String mMd5;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner, OkHttpClient client) {
        mLifecycleOwner = lifecycleOwner;
        mClient = client;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest md5(String md5) {
        mMd5 = md5;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * This stub always downloads, even when mFile already exists and matches mMd5. EasyHttp checks
     * that case first and reports completion without making a request.
     */
    public void start() {
        // Only GET, with no body, can be sent here, while EasyHttp's HttpMethod also offers others
        // such as POST.
        Call call = mClient.newCall(new Request.Builder().url(mUrl).method(mMethod.name(), null).build());
        // 页面销毁时取消下载
        mLifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                call.cancel();
            }
        });
        post(() -> mListener.onStart(mFile));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                finish(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    write(body);
                    finish(null);
                } catch (Exception e) {
                    finish(e);
                }
            }
        });
    }

    private void write(ResponseBody body) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        File parent = mFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                digest.update(buffer, 0, read);
                done += read;
                // 不知道总长度时不回报进度
                int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress != lastProgress && progress >= 0) {
                    lastProgress = progress;
                    post(() -> mListener.onProgress(mFile, progress));
                }
            }
        }
        String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
        if (mMd5 != null && !mMd5.isEmpty() && !mMd5.equalsIgnoreCase(md5)) {
            throw new IOException("MD5 mismatch: expected " + mMd5 + ", got " + md5);
        }
    }

    private void finish(Exception e) {
        post(() -> {
            if (e == null) {
                mListener.onComplete(mFile);
            } else {
                mListener.onError(mFile, e);
            }
            mListener.onEnd(mFile);
        });
    }

    /** 在主线程回调，页面已销毁则不再回调 */
    private void post(Runnable runnable) {
        mHandler.post(() -> {
            if (mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }
}
