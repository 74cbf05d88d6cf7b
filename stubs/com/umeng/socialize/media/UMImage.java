// Stand-in for Umeng Share's UMImage (com.umeng.socialize.media, share-core): an image to share,
// given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享的图片
 */
public class UMImage {

    private final Context mContext;
    private final int mResId;

    public UMImage(Context context, int resId) {
        mContext = context;
        mResId = resId;
    }
}
