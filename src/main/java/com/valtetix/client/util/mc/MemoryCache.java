/*
 * Callback a registered cache implements to free itself when memory runs low.
 */
package com.valtetix.client.util.mc;

/************
 *
 *  描 述：低内存时可清除的缓存接口
 */
public interface MemoryCache {
    boolean onLowMemoryClear();
}
