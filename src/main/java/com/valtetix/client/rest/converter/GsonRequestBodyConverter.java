/*
 * Turns a Retrofit request argument into an HTTP body. A Map with a File value, or an ArrayList of
 * Files, becomes a multipart form. Its file entries become file parts, all other entries are
 * gathered under one JSON "data" field, and common parameters from RestConfigInterceptor become
 * further fields. Any other value, including a Map with no files, is written as UTF-8 JSON through
 * the Gson TypeAdapter.
 */
package com.valtetix.client.rest.converter;

import android.text.TextUtils;

import com.valtetix.client.rest.interceptor.RestConfigInterceptor;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Raw cast: the helpers below treat the keys as Strings.
        if (value instanceof Map) {
            Map map = (Map) value;
            if (isMultiData(map)) {
                return convertMultiData(map);
            } else {
                return convertJson(value);
            }
        } else {
            return convertJson(value);
        }
    }

    private boolean isMultiData(Map<String, Object> map) {
        if (map == null) return false;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A single File value or an ArrayList of files makes the whole map multipart.
            if (entry.getValue() != null && isFile(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private boolean isFile(Object obj) {
        if (obj instanceof File) {
            return true;
        }

        // Checks for exactly ArrayList, not List subtypes. Every element must be a File.
        if ($Gson$Types.equals(TypeToken.get(obj.getClass()).getRawType(), ArrayList.class)) {
            // An empty ArrayList passes this check, so a map holding an empty list is still sent
            // as multipart, with no file part for that key.
            for (Object item : (List) obj) {
                if (!(item instanceof File)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private RequestBody convertJson(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        try {
            adapter.toJson(writer, value);
        } finally {
            // Closing the writer flushes its buffered characters into the okio Buffer before the
            // bytes are read out.
            writer.close();
        }
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    private RequestBody convertMultiData(Map<String, Object> map) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // TreeMaps keep form fields in key order, so equal maps give fields in the same order.
        SortedMap<String, Object> params = new TreeMap<>();
        SortedMap<String, Object> data = new TreeMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                // The MIME type is guessed from the file name through the JDK FileNameMap, falling
                // back to application/octet-stream.
                final MediaType MEDIA_TYPE = MediaType.parse(guessMimeType(file.getPath()));
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE, file));
            } else if (isFile(entry.getValue())) {
                List<File> list = (List) entry.getValue();
                for (File file : list) {
                    final MediaType MEDIA_TYPE = MediaType.parse(guessMimeType(file.getPath()));
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE, file));
                }
            } else {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        // A map holding only files sends no "data" field.
        if(!data.isEmpty()){
            params.put("data", data);
        }

        // Common parameters go into the same sorted map, so they become fields next to "data".
        RestConfigInterceptor.addCommonParams(params);
        Gson gson = new Gson();
        for(Map.Entry<String, Object> entry : params.entrySet()){
            // String values are sent as-is, "data" as JSON, and anything else via String.valueOf.
            // For example, data holding name=a and age=3 becomes {"age":3,"name":"a"}, in TreeMap
            // order.
            if(entry.getValue() instanceof String){
                builder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            }else{
                if(TextUtils.equals(entry.getKey(), "data")){
                    builder.addFormDataPart(entry.getKey(), gson.toJson(entry.getValue()));
                }else {
                    builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        return builder.build();
    }

    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
