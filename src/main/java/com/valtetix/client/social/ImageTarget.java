/*
 * Share image source that gives raw bytes through convertToByteArray and is Serializable.
 */
package com.valtetix.client.social;

import java.io.Serializable;

/**
 * 分享用图片来源，转成字节数组交给微信
 */
public interface ImageTarget extends Serializable {
    byte[] convertToByteArray();
}
