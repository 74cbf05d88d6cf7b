/*
 * Declares four share overloads that take the content plus an optional target platform and an
 * optional result listener.
 */
package com.valtetix.client.social;

import com.valtetix.client.util.Platform;

/**
 * 微信分享
 */
public interface IWxShare {
    void share(ShareBean shareBean);

    void share(OnWeiXinShareListener listener, ShareBean shareBean);

    void share(Platform platform, ShareBean shareBean);

    void share(Platform platform, OnWeiXinShareListener listener, ShareBean shareBean);
}
