/*
 * Rewrites each outgoing OkHttp request before passing it on: the URL is rebuilt from the
 * subclass's base address plus the original encoded path and query, and common headers, including
 * an MD5 signature, are added. For POST and PUT with a body whose type is JSON or unset, the
 * top-level JSON fields are collected and the subclass's common parameters are added to them.
 * Other methods collect the URL query parameters instead. The collected map goes to
 * addCommHeader2, which builds and signs the header map. Original request headers are merged last
 * and override generated ones with the same name.
 */
package com.valtetix.client.rest.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import cn.hutool.core.lang.UUID;

import com.blankj.utilcode.util.DeviceUtils;
import com.valtetix.client.app.BaseApplication;
import com.valtetix.client.util.AppUtil;
import com.valtetix.client.util.UserUtil;
import com.google.gson.Gson;
import com.hjq.umeng.Global;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the base address through getBaseUrl and fill the JSON parameter map through
 * addCommParams.
 */
public abstract class BaseInterceptor implements Interceptor {

    /**
     * isJsonContentType compares the whole string form, so only this exact value, charset
     * included, counts as JSON.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    private static final String REQUEST_DATA_FORMAT_FORM_DATA = "form-data";

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();

        // 原始请求
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();

        String method = originalRequest.method();

        Request.Builder requestBuilder = originalRequest.newBuilder();
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder();
        // The comparison is case-sensitive, so every other method, such as DELETE or PATCH, takes
        // the query-parameter branch below.
        if (TextUtils.equals(method, "POST") || TextUtils.equals(method, "PUT")) {
            requestBuilder.url(originalHttpUrl.newBuilder(getBaseUrl() + originalHttpUrl.encodedPath())
                    .encodedQuery(originalHttpUrl.encodedQuery()).build());
            // POST请求获取body中的参数
            RequestBody body = originalRequest.body();

            // A TreeMap keeps the keys in sorted order.
            SortedMap<String, Object> commParams = new TreeMap<>();
            // json格式
            if (isJsonContentType(body.contentType())) {
                String oldParamsJson = "";

                // contentLength is -1 when the length is unknown, so the body is read only when
                // its length is known and positive.
                if (body.contentLength() > 0) {
                    Buffer buffer = new Buffer();
                    try {
                        // If parsing fails, the error is only printed, commParams keeps the keys
                        // read before the failure, and oldParamsJson keeps the raw text.
                        body.writeTo(buffer);
                        oldParamsJson = buffer.readString(Charset.forName("utf-8"));
                        JSONObject jsonObject = new JSONObject(oldParamsJson);
                        Iterator it = jsonObject.keys();
                        String oldKey = null;
                        while (it.hasNext()) {
                            oldKey = (String) it.next();
                            Object value = jsonObject.get(oldKey);
                            commParams.put(oldKey, value);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        buffer.close();
                    }
                }
                // 添加公共参数
                try {
                    // Wrapping the failure in IOException makes OkHttp report it as a failed call.
                    addCommParams(commParams);
                } catch (Exception e) {
                    throw new IOException(e);
                }

                String signParamsJson = oldParamsJson;
                Platform.get().log("POST请求参数：" + oldParamsJson, Platform.INFO, null);
                // The new body holds the JSON text exactly as read. Entries added by addCommParams
                // only decide which generated headers addCommHeader2 drops.
                RequestBody signBody = RequestBody.create(MEDIA_TYPE_JSON, signParamsJson);
                requestBuilder.method(originalRequest.method(), signBody);
                // Form表单格式
            } else if (isFormDataRequest(body.contentType())) {
                // post 请求 普通key-value表单请求
            }
            Map<String, Object> commHeaderMap = new HashMap<>();
            try {
                // Any generated header whose name matches a key in commParams is removed inside
                // addCommHeader2.
                addCommHeader2(commHeaderMap, commParams);
            } catch (Exception e) {
                throw new IOException(e);
            }
            // Each original header is removed from the builder and put into the map, so its value
            // replaces a generated one of the same name. Headers.get returns only the last value,
            // so a repeated header is sent once.
            Headers originHeaders = originalRequest.headers();
            for (String key : originHeaders.names()) {
                requestBuilder.removeHeader(key);
                commHeaderMap.put(key, originHeaders.get(key));
            }

            // 遍历加入request请求头
            for (Map.Entry<String, Object> entry : commHeaderMap.entrySet()) {
                // String.valueOf accepts values that are not Strings, such as JSON numbers.
                requestBuilder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }

        } else {
            requestBuilder.url(originalHttpUrl.newBuilder(getBaseUrl() + originalHttpUrl.encodedPath())
                    .encodedQuery(originalHttpUrl.encodedQuery()).build());
            Map<String, Object> commParams = new HashMap<>();
            // For a repeated name, queryParameter returns only the first value.
            Set<String> param = originalHttpUrl.queryParameterNames();
            for (String paramName : param) {
                String value = originalHttpUrl.queryParameter(paramName);
                Log.d("json", paramName + " " +value);
                commParams.put(paramName, value);
            }
            Map<String, Object> commHeaderMap = new HashMap<>();
            try {
                addCommHeader2(commHeaderMap, commParams);
            } catch (Exception e) {
                throw new IOException(e);
            }

            Headers originHeaders = originalRequest.headers();
            for (String key : originHeaders.names()) {
                requestBuilder.removeHeader(key);
                commHeaderMap.put(key, originHeaders.get(key));
            }

            // 遍历加入request请求头
            for (Map.Entry<String, Object> entry : commHeaderMap.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), (String) entry.getValue());
            }
        }
        Request signRequest = requestBuilder.build();
        long endTime = System.currentTimeMillis();
        return chain.proceed(signRequest);
    }


    /**
     * The signature covers the seven fields put before it plus the nonce. It is computed before
     * the sign and User-Agent headers are added and before fields named like request parameters
     * are removed, so a removed field still counts in the signature.
     */
    public void addCommHeader2(Map<String, Object> header, Map<String, Object> commParams) throws Exception {
        header.put("app-version", AppUtil.getVersionName());
        header.put("sys-version", Build.VERSION.RELEASE);
        header.put("device-type", "android");
        header.put("device-id", DeviceUtils.getUniqueDeviceId());
        header.put("umeng-token", Global.instance().getDeviceToken());
        header.put("model", Build.BRAND + " " + Build.MODEL);
        // Seconds, not milliseconds, shifted by the offset from Global. Example: 1700000000123 ms
        // gives 1700000000, and an offset of 5 gives "1700000005".
        header.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + Global.instance().getDiff_time()));
        // A missing token is sent and signed as an empty value, so the field is always present.
        if (UserUtil.getToken() != null) {
            header.put("token", UserUtil.getToken());
        }else {
            header.put("token", "");
        }
        // Removing the dashes leaves 32 hexadecimal characters, a fresh value on each call.
        header.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        String sign = createSign(header);
        header.put("sign", sign);
        header.put("User-Agent", WebSettings.getDefaultUserAgent(BaseApplication.getContext()));
        Log.d("json", "sign: " + sign);
        // 与请求参数同名的头信息不发送
        for (Map.Entry<String, Object> entry : commParams.entrySet()) {
            header.remove(entry.getKey());
        }
    }

    /**
     * Builds the string to sign from the map sorted by key and returns the MD5Utility digest of
     * it.
     */
    private String createSign(Map<String, Object> params) {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        Object dataObj = params.get("data");
        // The map from addCommHeader2 never has a "data" key, so for headers the else branch does
        // not run.
        if (dataObj == null) {
            sortedMap.remove("data");
        } else {
            // The data object is turned into JSON with Gson. Its top-level keys are sorted and
            // joined as key followed by value with no separator; for example {y:2, x:1} gives
            // "x1y2".
            Gson gson = new Gson();
            SortedMap<String, Object> dataMap = new TreeMap<>();
            try {
                JSONObject jsonObject = new JSONObject(gson.toJson(dataObj));
                Iterator it = jsonObject.keys();
                String oldKey = null;
                while (it.hasNext()) {
                    oldKey = (String) it.next();
                    Object value = jsonObject.get(oldKey);
                    dataMap.put(oldKey, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuffer dataBuffer = new StringBuffer();
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                dataBuffer.append(entry.getKey()).append(entry.getValue());
            }
            sortedMap.put("data", dataBuffer.toString());
            Log.d("json", "排序后的业务参数: " + dataBuffer);
        }
        StringBuffer buffer = new StringBuffer();
        // Example: {a=1, b=2} gives "a=1&b=2&" before the trailing "&" is cut.
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            buffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // The same constant is placed before and after the joined pairs.
        String temp = "SIGN_KEY_PLACEHOLDER" + buffer.substring(0, buffer.lastIndexOf("&")) + "SIGN_KEY_PLACEHOLDER";
        String sign = MD5Utility.md5(temp);
        return sign;
    }

    /**
     * 添加公共的参数
     *
     * @param commParams 公共的参数对象
     */
    public abstract void addCommParams(SortedMap<String, Object> commParams) throws Exception;

    /**
     * 添加公共的请求头信息
     *
     * @param headMap 公共的请求头对象
     */
    public abstract void addCommHeader(Map<String, String> headMap) throws Exception;

    /**
     * 获取接口基础地址
     * It goes in front of the request's path and the query is kept; an empty one keeps the
     * request's own address.
     */
    public abstract String getBaseUrl();


    /**
     * A body with no content type is treated as JSON.
     */
    private boolean isJsonContentType(MediaType mediaType) {
        return mediaType == null || TextUtils.equals(mediaType.toString(), MEDIA_TYPE_JSON.toString());
    }

    private boolean isFormDataRequest(MediaType mediaType) {
        return mediaType != null || TextUtils.equals(mediaType.subtype(), REQUEST_DATA_FORMAT_FORM_DATA);
    }
}
