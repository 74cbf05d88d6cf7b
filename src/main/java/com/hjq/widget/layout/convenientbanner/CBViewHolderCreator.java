/*
 * Supplies a new holder each time the banner adapter instantiates a page.
 */
package com.hjq.widget.layout.convenientbanner;

/**
 * 创建每一页的 Holder
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
