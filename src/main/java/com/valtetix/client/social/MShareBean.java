/*
 * Share content plus two read-only ints, exposed by getters, giving the share's source and its
 * index within that source.
 */
package com.valtetix.client.social;

/**
 * 带分享来源的分享内容
 */
public class MShareBean extends ShareBean {
    /** 分享来源 */
    private int from;
    /** 来源中的位置 */
    private int fromIdex;

    public int getFrom() {
        return from;
    }

    public int getFromIdex() {
        return fromIdex;
    }
}
