/*
 * Extends a shared social client with WeChat login. share defers to the base class, and
 * requestToken creates a new WxLogin for each request, which sends an OAuth authorization request
 * through the SDK. WxLogin sends a random state string with the request. Once the request is
 * dispatched, it registers Application lifecycle callbacks that hand the app id and a response
 * listener to the SDK's entry Activity when it is created, and unregister themselves when that
 * Activity is destroyed. Responses go to dealResp, which reports a code only when the returned
 * state matches the one sent.
 */
package com.valtetix.client.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtetix.client.app.ActivityLifecycleCallbacksAdapter;
import com.valtetix.client.social.IMwSocialClient;
import com.valtetix.client.social.IWxLogin;
import com.valtetix.client.social.MD5;
import com.valtetix.client.social.MShareBean;
import com.valtetix.client.social.OnWeiXinShareListener;
import com.valtetix.client.social.ShareBean;
import com.valtetix.client.social.SocialClient2;
import com.valtetix.client.util.Platform;
import com.dtb.client.wxapi.WXEntryCallActivity;
import com.dtb.client.wxapi.WxResponseListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.security.SecureRandom;

public class SocialClient extends SocialClient2 implements IMwSocialClient {

    /**
     * Exposed through onlyAuthCode() and false until setOnlyAuthCode changes it.
     */
    private boolean onlyAuthCode = false;

    public SocialClient(Activity context) {
        super(context);
    }


    @Override
    public void share(Platform platform, OnWeiXinShareListener listener, ShareBean shareBean) {
        super.share(platform, listener, shareBean);
        // Only MShareBean carries the origin and index values passed on here; a plain ShareBean
        // skips this step.
        if (shareBean instanceof MShareBean) {
            MShareBean mShareBean = (MShareBean) shareBean;
            setUMengEvent(mShareBean.getFrom(), mShareBean.getFromIdex());
        }
    }

    private void setUMengEvent(int from, int fromIdex) {

    }

    public void init(String wxAppId, String wxAppSecret) {
        super.init(wxAppId);
    }

    @Override
    public void requestToken(IWxLogin.OnWeixinAuthListener listener) {
        // A new WxLogin per call means each request keeps its own state and listener, and no
        // request object is shared between calls.
        new WxLogin(getActivity(), getAppId(), getApi()).requestToken(listener);
    }

    @Override
    public boolean onlyAuthCode() {
        return onlyAuthCode;
    }

    public void setOnlyAuthCode(boolean onlyAuthCode) {
        this.onlyAuthCode = onlyAuthCode;
    }

    /**
     * Description: 申请获取微信授权code
     */
    static class WxLogin implements IWxLogin {

        private Activity activity;
        private IWXAPI api;
        private String appId;
        private static final String WX_SERVER_API = "https://api.weixin.qq.com/sns/oauth2/access_token";
        private IMwSocialClient.OnMwWeixinAuthListener listener;

        private String mState;



        public WxLogin(Activity context, String appId, IWXAPI api) {
            this.activity = context;
            this.appId = appId;
            this.api = api;
        }

        /**
         * Description: 申请授权
         */
        @Override
        public void requestToken(IWxLogin.OnWeixinAuthListener listener) {
            // The cast requires an OnMwWeixinAuthListener or null. Any other implementation throws
            // ClassCastException here, before the api check.
            this.listener = (OnMwWeixinAuthListener) listener;

            if (api == null) {
                throw new IllegalArgumentException("请先调用方法setAppId(String appId)设置appId");
            }
            if (!api.isWXAppInstalled()) {
                Toast.makeText(activity, "您的设备未安装微信", Toast.LENGTH_SHORT).show();
                if (this.listener != null)
                    this.listener.onAuthFaied();

                return;
            }
            // scope: 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            // state: 用于保持请求和回调的状态，授权请求后原样带回给第三方，可防范CSRF攻击。
            mState = genNonceStr();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = mState;
            // Callbacks are registered only when sendReq reports the request as dispatched. If it
            // does not, nothing is registered and no listener method is called.
            boolean sended = api.sendReq(req);
            if (sended) {
                activity.getApplication().registerActivityLifecycleCallbacks(callbacksAdapter);
            }
        }

        //微信回调页面创建时设置回调，销毁时注销监听
        private final ActivityLifecycleCallbacksAdapter callbacksAdapter = new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only WXEntryCallActivity instances are configured. Any other Activity created
                // while these callbacks are registered is ignored.
                if (activity instanceof WXEntryCallActivity) {
                    ((WXEntryCallActivity) activity).initWxApi(appId, wxResponseListener);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof WXEntryCallActivity) {
                    // Unregistering on destroy limits the registration to one lifecycle of the
                    // entry Activity; the next requestToken registers again.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(callbacksAdapter);

                }
            }

        };


        /**
         * 16 bytes from SecureRandom are passed through MD5.getMessageDigest to form the state
         * string sent with the request.
         */
        private String genNonceStr() {
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            return MD5.getMessageDigest(nonce);
        }


        /**
         * 处理请求结果回调
         *
         * @param baseResp
         */
        private void dealResp(BaseResp baseResp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (listener != null)
                        listener.onAuthFaied();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp res = (SendAuth.Resp) baseResp;
                    //判断state是否相同
                    String mState1 = mState;
                    // A success whose stored state is empty, or whose returned state differs from
                    // it, is dropped without any listener call, so only the response to this
                    // request delivers a code.
                    if (!TextUtils.isEmpty(mState1) && mState1.equals(res.state)) {
                        if (listener != null) {
                            listener.onAuthSuccess(res.code);
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (listener != null)
                        listener.onCanceled();
                    break;
                default:
                    // Other error codes are only logged, and no listener method is called for
                    // them.
                    Log.d("授权结果", "微信授权结果：errCode=" + baseResp.errCode + "|errStr=" + baseResp.errStr);
                    break;
            }
        }

        /**
         * Bridges the entry Activity's response callback into this WxLogin's dealResp, which uses
         * its stored state and listener.
         */
        private WxResponseListener wxResponseListener = new WxResponseListener() {
            @Override
            public void onResp(BaseResp resp) {
                dealResp(resp);
            }
        };

    }
}
