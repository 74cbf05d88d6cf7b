/*
 * OkHttp interceptor that logs failed exchanges without changing them. A non-2xx response is
 * logged and still returned. An IOException is logged and rethrown, so the call fails as it would
 * have anyway. report is public and is also called by BoltsCallAdapterFactory.
 */
package com.valtetix.client.rest.interceptor;

import com.valtetix.client.util.LatteLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报失败的请求：网络异常和非 2xx 响应在这里记录，数据解析失败由 BoltsCallAdapterFactory 交给 report
 */
public class ReportInterceptor implements Interceptor {

    private static final String TAG = "ReportInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                report(request, new IOException("HTTP " + response.code()));
            }
            return response;
        } catch (IOException e) {
            report(request, e);
            throw e;
        }
    }

    public void report(Request request, Exception error) {
        // Logs the method, URL and error on one line; for a 404, the line ends with
        // java.io.IOException: HTTP 404.
        LatteLogger.e(TAG, request.method() + " " + request.url() + " " + error);
    }
}
