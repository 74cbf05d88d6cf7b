package com.valtetix.client.social;

/**
 * 社交客户端：用微信 appId 初始化
 */
public interface ISocialClient {
    /**
     * Implementations receive the WeChat appId only through this call.
     */
    void init(String appId);
}
