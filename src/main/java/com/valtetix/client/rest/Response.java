/*
 * Generic envelope for API replies with getters only; its fields are filled by deserialization,
 * and T is the type of data.
 */
package com.valtetix.client.rest;

/**
 * 接口统一返回结构：errno 为 200 表示成功，errmsg 为提示信息，data 为数据实体
 */
public class Response<T> {

    private int errno;

    private String errmsg;

    private T data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
