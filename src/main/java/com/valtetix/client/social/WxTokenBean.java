package com.valtetix.client.social;

/**
 * 微信授权结果
 */
public class WxTokenBean {
}
