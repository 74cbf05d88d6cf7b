/*
 * WXEntryCallActivity calls this with each WeChat response it receives.
 */
package com.dtb.client.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调结果监听
 */
public interface WxResponseListener {
    void onResp(BaseResp resp);
}
