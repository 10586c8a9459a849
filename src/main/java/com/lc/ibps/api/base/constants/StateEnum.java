package com.lc.ibps.api.base.constants;

/**
 * The states of an APIResult.
 */
public enum StateEnum {
    ERROR(500);

    private final int code;

    StateEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
