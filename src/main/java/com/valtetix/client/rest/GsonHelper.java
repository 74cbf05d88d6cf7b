/*
 * Returns a new Gson with default settings on every call.
 */
package com.valtetix.client.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 接口请求和返回使用的 Gson
 */
public class GsonHelper {

    public static Gson createGson() {
        return new GsonBuilder().create();
    }
}
