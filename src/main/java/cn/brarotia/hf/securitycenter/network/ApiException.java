/*
 * Runtime exception for API failures that carries a numeric code, left at 0 by the message-only
 * constructor.
 */
package cn.brarotia.hf.securitycenter.network;

/**
 * Description: Api异常
 */
public class ApiException extends RuntimeException {

    private int code;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(int code, String message) {
        this(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
