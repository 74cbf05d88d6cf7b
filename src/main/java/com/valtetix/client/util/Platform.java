package com.valtetix.client.util;

/**
 * 微信分享场景：好友 / 朋友圈 / 收藏
 */
public enum Platform {
    /**
     * Renaming a constant changes what name() and valueOf() return for it.
     */
    WX_FRIEND,
    WX_CILCLE,
    WX_FAVORITE
}
