// Stand-in for EasyHttp's HttpMethod (com.hjq.http.model, getActivity/EasyHttp).
package com.hjq.http.model;

/**
 * 请求方式
 */
public enum HttpMethod {

    /** GET 请求 */
    GET
}
