/*
 * Single callback for code that has to react when a RestView is destroyed.
 */
package com.valtetix.client.rest.restview;

/**
 * RestView 销毁时的回调
 */
public interface OnRestViewDestroyListener {

    void onRestViewDestroy();
}
