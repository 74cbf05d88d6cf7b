/*
 * Receives share outcomes: an argument-check code with a message, then success, failure with a
 * message, or cancellation, each given the platform and content.
 */
package com.valtetix.client.social;

import com.valtetix.client.util.Platform;

/**
 * 微信分享结果回调
 */
public interface OnWeiXinShareListener {
    /** 分享参数检查结果 */
    void onCheckArgsResult(int resultCode, String errorMessage);

    void onShareSuccess(Platform platform, ShareBean shareBean);

    void onShareFailed(Platform platform, ShareBean shareBean, String errorMessage);

    void onShareCancled(Platform platform, ShareBean shareBean);
}
