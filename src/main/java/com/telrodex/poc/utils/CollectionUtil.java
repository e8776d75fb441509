/*
 * Null-safe check: only a non-null collection with at least one element passes.
 */
package com.telrodex.poc.utils;

import java.util.Collection;

public class CollectionUtil {

    /**
     * 集合不为空且有元素
     */
    public static boolean isValidCollection(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
