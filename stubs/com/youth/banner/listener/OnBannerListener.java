// Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener, youth5201314/banner).
package com.youth.banner.listener;

/**
 * 轮播图点击监听
 */
public interface OnBannerListener<T> {

    void OnBannerClick(T data, int position);
}
