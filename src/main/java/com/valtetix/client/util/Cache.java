/*
 * Stores Serializable values in one file per key under a data-cache folder in the app cache
 * directory. initDataCache must run first to set the folder. Read and write errors are logged and
 * swallowed, so callers see null or nothing instead of an exception.
 */
package com.valtetix.client.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个 key 一个文件，存序列化后的对象
 */
public class Cache {

    private static File dir;

    public static void initDataCache(Context context) {
        dir = new File(context.getCacheDir(), "data-cache");
        dir.mkdirs();
    }

    public static void put(String key, Serializable value) {
        // An existing file for the key is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            LatteLogger.e("Cache", "put " + key + ": " + e);
        }
    }

    public static <T> T getAsObject(String key, Class<T> type) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A stored object of another type makes cast throw, which is caught and yields null.
            return type.cast(in.readObject());
        } catch (Exception e) {
            LatteLogger.e("Cache", "get " + key + ": " + e);
            return null;
        }
    }

    public static void remove(String key) {
        new File(dir, key).delete();
    }
}
