/*
 * Category keys as enum constants; CAT_DIC carries DIC_TYPE, the category key of dictionary types.
 */
package com.lc.ibps.api.common.cat.constants;

/**
 * The categories of types.
 */
public enum CategoryConstants {
    /** 数据字典 */
    CAT_DIC("DIC_TYPE");

    private final String key;

    CategoryConstants(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
