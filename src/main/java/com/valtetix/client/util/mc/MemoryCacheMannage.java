/*
 * Keeps a process-wide registry of named caches and, on low memory, asks each one to clear itself.
 * Entries that return true from onLowMemoryClear are then dropped from the registry. The lazily
 * created singleton owns one concurrent map, which put, get and remove edit and onLowMemory walks.
 */
package com.valtetix.client.util.mc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/************
 *
 *  描 述：缓存管理，低内存时清除可清理的缓存
 */
public class MemoryCacheMannage {

    private static MemoryCacheMannage instance;

    public static MemoryCacheMannage getInstance() {
        if (instance == null) {
            synchronized (MemoryCacheMannage.class) {
                if (instance == null) {
                    instance = new MemoryCacheMannage();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<String, MemoryCache> caches = new ConcurrentHashMap<>();

    public void put(String key, MemoryCache cache) {
        caches.put(key, cache);
    }

    public MemoryCache get(String key) {
        return caches.get(key);
    }

    public void remove(String key) {
        caches.remove(key);
    }

    /**
     * Returns the live map itself, so changes made through it change the registry.
     */
    public ConcurrentHashMap<String, MemoryCache> getCaches() {
        return caches;
    }

    public void onLowMemory() {
        // Removing entries while iterating is allowed here because ConcurrentHashMap iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        for (Map.Entry<String, MemoryCache> entry : caches.entrySet()) {
            if (entry.getValue().onLowMemoryClear()) {
                caches.remove(entry.getKey());
            }
        }
    }

    public void clear() {
        caches.clear();
    }


}
