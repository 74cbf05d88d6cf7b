package com.dtb.client.wxapi;

/**
 * 微信 SDK 回调的页面（{包名}.wxapi.WXEntryActivity）
 */
public class WXEntryActivity extends WXEntryCallActivity {
}
