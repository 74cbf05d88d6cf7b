/*
 * Receives the results that the WeChat SDK delivers to this page and passes each one to a single
 * listener before the page closes. The caller runs initWxApi, which creates the SDK handle and
 * parses the launching intent. Later intents arrive through onNewIntent.
 */
package com.dtb.client.wxapi;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：发起请求的一方在本页面创建时调用 initWxApi 传入 appId 与监听，
 * 本页面把微信带回的结果交给监听后关闭
 */
public class WXEntryCallActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private WxResponseListener listener;

    public void initWxApi(String appId, WxResponseListener listener) {
        this.listener = listener;
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it. The intent is parsed only after
        // initWxApi has created the API.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes on every resume, so the page closes even if no result ever arrives.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (listener != null) {
            listener.onResp(resp);
        }
        finish();
    }
}
