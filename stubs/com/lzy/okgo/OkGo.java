// Stand-in for OkGo 3 (com.lzy.okgo.OkGo, jeasonlzy/okhttp-OkGo): the shared OkHttpClient and
// cancelling its calls by tag.
package com.lzy.okgo;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 持有下载所用的 OkHttpClient；请求用 Request.Builder.tag(tag) 打上标记，按标记取消
 */
public final class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    private OkGo() {}

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 取消该标记的所有请求，排队中的和执行中的都取消
     */
    public void cancelTag(Object tag) {
        // A null tag throws here, while OkGo returns without cancelling.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
