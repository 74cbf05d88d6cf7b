/*
 * Turns a finished Response task into callbacks. start checks the network and calls onStart.
 * onTask, reached through UiContinuation.then, sends a faulted task to onError, an errno of 200 to
 * onSuccess, a few other errno values to app events or a server time sync, and the rest to
 * onFailed. The finally block calls onFinished once per onTask call, whatever the outcome. The
 * last response is kept in a field so getResponse, getErrno and getData can read it afterwards.
 * Subclasses implement onSuccess and may override interpolate and the other hooks.
 */
package com.valtetix.client.rest.continuation;

import com.valtetix.client.app.Latte;
import com.valtetix.client.bean.UploadBean;
import com.valtetix.client.rest.NetWork;
import com.valtetix.client.rest.Response;
import com.valtetix.client.rest.Rest;
import com.valtetix.client.rest.bolts.Task;
import com.valtetix.client.rest.restview.RestView;
import com.valtetix.client.util.ThreadUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.Global;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * rest请求封装
 */

public abstract class RestContinuation<T> extends UiContinuation<Response<T>> {

    /**
     * Set only when a completed task is handled; until then the getters fall back to -1 or null.
     */
    private Response<T> response;
    /**
     * Built from the application context when the continuation is created, and used only by start
     * to test connectivity.
     */
    private NetWork netWork = new NetWork(Latte.getApplicationContext());

    public RestContinuation() {
        this(null);
    }

    public RestContinuation(RestView view) {
        super(view);
    }

    @Override
    protected void start() {
        // Registers with the view's destroy listener first, so a destroyed view can cancel this
        // continuation.
        super.start();
        onStart();
        try {
            // With no network, onError and onFinished fire here, before any task result exists.
            // Any exception from the check or these callbacks is only printed, so start itself
            // never throws.
            if (!netWork.isAvailable()) {
                onError(new IOException("网络无效"));
                onFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean onTask(Task<Response<T>> task) throws Exception {
        Exception error = null;
        try {
            // Returning here still runs the finally block, so a cancelled task also gets
            // onFinished.
            if (task.isCancelled()) {
                return null;
            }
            // A faulted task reports onError here; the finally block then calls onFinished once.
            if (task.isFaulted()) {
                error = task.getError();
                error.printStackTrace();
                onError(error);
                return taskCompleted();
            }

            if (task.isCompleted()) {
                // interpolate lets a subclass rewrite the result before errno is read, and by
                // default returns it unchanged. A null result would throw here; the catch stores
                // that exception and it is rethrown after onFinished.
                response = interpolate(task.getResult());
                if (response.getErrno() == 200) {
                    onSuccess(response.getData(), response.getErrmsg());
                } else {
                    // Errno 403 and 405 only post true on a LiveEventBus channel; neither calls
                    // onFailed.
                    if (response.getErrno() == 403) {
                        //跳转到登录页面
                        LiveEventBus.get("go_login_activity").post(true);
                   } else if (response.getErrno() == 405) {
                        //后台提示更新版本
                        LiveEventBus.get("update_app").post(true);
                    } else if (response.getErrno() == 40403) {
                        // For 40403 the server message is shown as a toast and a separate request
                        // fetches the time difference; onFailed is not called for this code.
                        ToastUtils.show(response.getErrmsg());

                        //从网络获取与服务器的时间差
                        Request request = new Request.Builder()
                                .addHeader("timestamp", System.currentTimeMillis() / 1000 + "")
                                .url("https://api.service.example/v2/app/sys/time")
                                .build();
                        // Uses the upload client's settings with a 50-minute write timeout. The
                        // call is enqueued, so onTask returns without waiting for it.
                        OkHttpClient client = Rest.uploadOkHttpClient();
                        client = client.newBuilder().writeTimeout(50, TimeUnit.MINUTES).build();
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                                // A failed HTTP code only closes the response and a network
                                // error is only logged, so the stored time difference stays as it
                                // was.
                                if (response.isSuccessful()) {
                                    // The body is read on the callback thread, and only the text
                                    // is handed to the UI thread for parsing. This response
                                    // parameter shadows the outer field.
                                    String string = response.body().string();
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UploadBean bean = new Gson().fromJson(string, UploadBean.class);
                                            if (bean.getCode() == 200) {
                                                // Only a payload whose code is 200 updates the
                                                // shared diff_time held by Global.
                                                Global.instance().setDiff_time(bean.getPayload().getDiff_time());
                                            }
                                        }
                                    });
                                } else {
                                    response.close();
                                }

                            }
                        });
                      } else {onFailed(response);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from callbacks or parsing are kept and rethrown after onFinished, so the
            // caller's task faults instead of losing them.
            error = e;
        } finally {
            try {
                onFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (error != null) {
            throw error;
        }

        // Every path without an exception ends here with taskCompleted, which is true unless a
        // subclass overrides it.
        return taskCompleted();
    }

    /**
     * 返回任务是否结束
     */
    public boolean taskCompleted() {
        return true;
    }

    /**
     * 返回答应数据
     */
    public Response<T> getResponse() {
        return response;
    }

    /**
     * 返回错误码
     *
     * @return errno
     */
    public int getErrno() {
        // -1 means no response has been stored yet.
        return response == null ? -1 : response.getErrno();
    }

    /**
     * 返回数据
     *
     * @return 数据实体
     */
    public T getData() {
        return response == null ? null : response.getData();
    }

    /**
     * 请求成功回调函数
     *
     * @param data   返回的数据实体
     * @param errmsg 请求成功消息或错误消息
     */
    public abstract void onSuccess(T data, String errmsg);

    /**
     * 请求错误回调函数(请求出现异常或未可知原因失败时调用)
     *
     * @param error 返回异常
     */
    public void onError(Exception error) {
        // By default this forwards to the RestView if one was given; with no view nothing else
        // happens here.
        errorDefaultHandle(error);
    }

    /**
     * 请求失败回调，默认调用
     *
     * @param response Response
     */
    public void onFailed(Response response) {
        // Same pattern as onError: handled only when a view is attached.
        failedDefaultHandle(response);
    }

    /**
     * 对结果进行插值
     *
     * @param response Response<T>
     * @return Response<T>
     */
    public Response<T> interpolate(Response<T> response) {
        return response;
    }

    /**
     * 请求结束回调函数, 包含请求成功和失败都调用
     */
    public void onFinished() {

    }

    /**
     * 请求开始回调函数
     */
    public void onStart() {

    }
}
