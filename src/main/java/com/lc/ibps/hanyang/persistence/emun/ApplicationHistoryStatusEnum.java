package com.lc.ibps.hanyang.persistence.emun;

/**
 * The status of an application history record.
 */
public enum ApplicationHistoryStatusEnum {
    RUNING("running"),
    SUCCESS("success"),
    FAILED("failed");

    private final String key;

    ApplicationHistoryStatusEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
