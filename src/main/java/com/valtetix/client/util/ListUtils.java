/*
 * Treats a null collection the same as an empty one.
 */
package com.valtetix.client.util;

import java.util.Collection;

public class ListUtils {

    public static boolean listIsEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
