/*
 * Starts a WeChat OAuth authorization with a random state nonce and passes the result to an
 * OnWeixinAuthListener. requestToken stores the listener, checks that WeChat is installed, and
 * sends a SendAuth request with the snsapi_userinfo scope. After a successful send it registers an
 * application-wide lifecycle callback, once. When a WXEntryCallActivity is created, that callback
 * gives it the appId and a response listener, which forwards the reply to dealResp. The callback
 * unregisters itself when either the entry activity or the owning activity is destroyed.
 */
package com.valtetix.client.social.wxlogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtetix.client.app.ActivityLifecycleCallbacksAdapter;
import com.valtetix.client.social.IWxLogin;
import com.valtetix.client.social.MD5;
import com.dtb.client.wxapi.WXEntryCallActivity;
import com.dtb.client.wxapi.WxResponseListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.SecureRandom;

public class WxLogin implements IWxLogin {
    private Activity activity;
    private String appId;
    private IWXAPI api;
    /**
     * Set on register and cleared on unregister, so repeated requestToken calls add the lifecycle
     * callback only once.
     */
    private boolean isRegisterCallback;
    /**
     * Each requestToken overwrites this nonce, so only a reply carrying the state of the latest
     * request passes the check in dealResp.
     */
    private String mState;
    private OnWeixinAuthListener listener;
    private static final String WX_SERVER_API="https://api.weixin.qq.com/sns/oauth2/access_token";
    public WxLogin(Activity activity, String appId, IWXAPI api) {
        this.activity = activity;
        this.appId = appId;
        this.api = api;
    }

    @Override
    public void requestToken(OnWeixinAuthListener listener) {
        // The listener is stored before the checks so that the not-installed path can still report
        // failure to it.
        this.listener=listener;
        if (api == null) {
            throw new IllegalArgumentException("请先调用方法setAppId(String appId)设置appId");
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您的设备未安装微信", Toast.LENGTH_SHORT).show();
            if(this.listener!=null){
                this.listener.onAuthFaied();
            }
            return;
        }
        mState = genNonceStr();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = mState;
        boolean successReq = api.sendReq(req);//调用微信授权，执行成功后，在微信页面操作完成会，会回调WXEntryCallActivity
        // The callback is registered only when sendReq returns true; after a failed send the
        // listener gets no callback at all.
        if (successReq && !isRegisterCallback) {
            activity.getApplication().registerActivityLifecycleCallbacks(callbacksAdapter);
            isRegisterCallback = true;
        }
    }

    private ActivityLifecycleCallbacksAdapter callbacksAdapter = new ActivityLifecycleCallbacksAdapter() {


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The entry activity receives the appId and listener when it is created, before it
            // handles WeChat's reply.
            if (activity instanceof WXEntryCallActivity) {
                ((WXEntryCallActivity) activity).initWxApi(appId, wxResponseListener);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof WXEntryCallActivity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                isRegisterCallback = false;
            } else if (activity == WxLogin.this.activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                isRegisterCallback = false;
            }
        }
    };



    /**
     * 微信授权回调
     */
    private WxResponseListener wxResponseListener = new WxResponseListener() {
        @Override
        public void onResp(BaseResp resp) {
            dealResp(resp);
        }
    };

    private String genNonceStr() {
        // The nonce is the MD5 hex of a random long from SecureRandom.nextLong(), hashing the bytes
        // of its decimal string. It is stored in mState and compared with the state
        // WeChat echoes back.
        return MD5.getMessageDigest(String.valueOf(new SecureRandom().nextLong()).getBytes());
    }

    private void dealResp(BaseResp resp){
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp wxresp = (SendAuth.Resp) resp;
                // If the state is empty or does not match, an ERR_OK reply is dropped without
                // notifying the listener.
                if (!TextUtils.isEmpty(mState) && mState.equals(wxresp.state)) {//如果一致，就是该APP请求的授权，如果不一致则为CSRF攻击
                    if(listener!=null){
                        listener.onAuthSuccess(wxresp.code);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if(listener!=null){
                    listener.onAuthFaied();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if(listener!=null){
                    listener.onCanceled();
                }
                break;
            default:
                // Any other error code is only logged and the listener is not called.
                Log.d("授权结果", "微信授权结果：errCode=" + resp.errCode + "|errStr=" + resp.errStr);
                break;
        }
    }
}
