/*
 * Converts a Retrofit response body into T with the Gson TypeAdapter, accepting only bodies whose
 * content type is application/json. Any other type, and any Gson parse failure, becomes a
 * JsonDataException that carries the raw text. Other IOExceptions pass through unchanged.
 */
package com.valtetix.client.rest.converter;

import android.text.TextUtils;

import com.valtetix.client.rest.exception.JsonDataException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
        String json = null;
        try {
            if (!TextUtils.equals(mimeType(response), "application/json")) {
                json = response.string();
                response.close();
                // The body text goes into the message so the server's actual reply can be seen.
                throw new JsonDataException("服务器返回数据的格式不是json: " + json);
            } else {
                json = response.string();
                return adapter.fromJson(json);
            }
        } catch (Exception e) {
            if (e instanceof JsonParseException) {
                // Wraps parse errors with the text that failed to parse.
                throw new JsonDataException("数据解析异常：json->" + json, e);
            } else {
                throw e;
            }
        }
    }

    private String mimeType(ResponseBody responseBody) {
        MediaType mediaType = responseBody.contentType();
        // Pulls out the bare type, for example "application/json" from "application/json;
        // charset=UTF-8", so parameters don't break the equality check.
        Matcher matcher = Pattern.compile("[a-z]{2,}/[a-z.-]{2,}").matcher(mediaType.toString());
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
