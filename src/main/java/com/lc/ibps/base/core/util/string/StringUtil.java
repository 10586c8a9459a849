/*
 * Null-safe test: null and zero-length strings both give false.
 */
package com.lc.ibps.base.core.util.string;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
