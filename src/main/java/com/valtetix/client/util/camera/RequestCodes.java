/*
 * Holds the integer request codes for taking a photo and for picking one.
 */
package com.valtetix.client.util.camera;

/**
 * 请求码
 */
public class RequestCodes {

    public static final int TAKE_PHOTO = 0X04;

    public static final int PICK_PHOTO = 0X05;

}
