/*
 * A process-wide singleton created on first use with double-checked locking. The volatile field
 * makes the fully built instance visible to other threads.
 */
package com.hjq.umeng;

/**
 * 进程内的全局值：与服务器的时间差（秒）、友盟设备 token、返现搜索关键字
 */
public class Global {

    private static volatile Global sGlobal;

    /**
     * Stays 0 until setDiff_time is called.
     */
    private long diff_time;

    private String deviceToken = "";

    /**
     * Starts empty, not null, so getKeyword returns null only if setKeyword was given null.
     */
    private String keyword = "";

    public static Global instance() {
        if (sGlobal == null) {
            synchronized (Global.class) {
                if (sGlobal == null) {
                    sGlobal = new Global();
                }
            }
        }
        return sGlobal;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(long diff_time) {
        this.diff_time = diff_time;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
