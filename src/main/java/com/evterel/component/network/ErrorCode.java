package com.evterel.component.network;

/**
 * Error codes of the server's envelope (code != 1).
 */
public enum ErrorCode {
    UNOPENED_BUSINESS_ERR(2001),
    BOOKORDER_TIMEOUT(2002),
    ORDER_IS_NULL_ERR(2003),
    QUERY_VALIDATE_ERR(2004),
    UNKNOWN_ERR(9999);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
