// Stand-in for the AMap search SDK class com.amap.api.services.core.AMapException: a search error
// code (1000 = success) and its message.
package com.amap.api.services.core;

/**
 * Unlike the SDK class, there is no getErrorMessage; the message is reachable only through
 * getMessage.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1801;
    public static final String AMAP_CLIENT_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";

    private final int errorCode;

    public AMapException() {
        this("success", CODE_AMAP_SUCCESS);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
