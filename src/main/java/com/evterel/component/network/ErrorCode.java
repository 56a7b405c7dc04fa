/*
 * Names the known non-success codes; getCode gives the integer to compare with an envelope's code,
 * and no lookup from an integer exists here.
 */
package com.evterel.component.network;

/**
 * Error codes of the server's envelope (code != 1).
 */
public enum ErrorCode {
    UNOPENED_BUSINESS_ERR(20001),
    BOOKORDER_TIMEOUT(20002),
    ORDER_IS_NULL_ERR(20003),
    QUERY_VALIDATE_ERR(20004),
    UNKNOWN_ERR(9999);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
