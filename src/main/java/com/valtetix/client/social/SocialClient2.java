/*
 * Wraps the WeChat open SDK API for one Activity and sends shares and login requests through it.
 * init must run first, because it creates and registers the IWXAPI that every share and
 * requestToken call passes on. The share overloads all lead to the four-argument form, which picks
 * the Platform target from the ShareBean when it is flagged as a WeChat share, and otherwise from
 * the caller's argument.
 */
package com.valtetix.client.social;

import android.app.Activity;

import com.valtetix.client.social.wxlogin.WxLogin;
import com.valtetix.client.social.wxshare.WxShare;
import com.valtetix.client.util.Platform;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SocialClient2 implements ISocialClient, IWxShare, IWxLogin {
    private Activity activity;
    public String appId;
    private IWXAPI api;

    public SocialClient2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(String appId) {
        this.appId = appId;
        // Until this runs, api is null, and share or requestToken would hand a null API to WxShare
        // or WxLogin.
        initApi();
    }

    private void initApi() {
        // 创建微信 API 并注册应用
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    @Override
    public void share(ShareBean shareBean) {
        // Passes a null platform and a null listener; the four-argument form forwards them as
        // given.
        share(null, null, shareBean);
    }

    @Override
    public void share(OnWeiXinShareListener listener, ShareBean shareBean) {
        share(null, listener, shareBean);
    }

    @Override
    public void share(Platform platform, ShareBean shareBean) {
        share(platform, null, shareBean);
    }

    @Override
    public void share(Platform platform, OnWeiXinShareListener listener, ShareBean shareBean) {
        if (shareBean.isWxShare()) {
            // 分享到微信小程序
            if (shareBean.getType() == ShareBean.SHARE_TYPE_MINI_APP) {
                // A mini program share ignores the scene list and the platform argument, and
                // always goes to WeChat friends.
                new WxShare(activity, appId, api).share(listener, Platform.WX_FRIEND, shareBean);
                return;
            }
            if (shareBean.getScenes() == null || shareBean.getScenes().length == 0) {
                // With no scenes, nothing is sent and the listener is never called.
                return;
            }
            if (shareBean.getScenes().length == 1) {
                // A single scene picks the target, so scenes {1} shares to the moments circle.
                new WxShare(activity, appId, api).share(listener, shareBean.getSharePlatformType(shareBean.getScenes()[0]), shareBean);
            } else {
                activity.getWindow().getDecorView();
                Platform[] platforms = new Platform[shareBean.getScenes().length];
                for (int index = 0; index < shareBean.getScenes().length; index++) {
                    platforms[index] = shareBean.getSharePlatformType(shareBean.getScenes()[index]);
                }
            }
        } else {
            // Without the WeChat flag, the caller's platform is forwarded unchanged, and it can be
            // null.
            new WxShare(activity, appId, api).share(listener, platform, shareBean);
        }
    }

    @Override
    public void requestToken(IWxLogin.OnWeixinAuthListener onWeixinAuthListener) {
        new WxLogin(activity, appId, api).requestToken(onWeixinAuthListener);
    }

    public Activity getActivity() {
        return activity;
    }

    public IWXAPI getApi() {
        return api;
    }

    public String getAppId() {
        return appId;
    }
}
