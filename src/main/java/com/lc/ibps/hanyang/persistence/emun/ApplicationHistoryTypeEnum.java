/*
 * The type strings stored in history records; the tests show autoNumber keys recorded as identity.
 */
package com.lc.ibps.hanyang.persistence.emun;

/**
 * What an application history record publishes.
 */
public enum ApplicationHistoryTypeEnum {
    DICTIONARY("dictionary"),
    IDENTITY("identity"),
    SERVICE("service");

    private final String key;

    ApplicationHistoryTypeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
