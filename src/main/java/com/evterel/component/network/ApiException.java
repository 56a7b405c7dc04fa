/*
 * Unchecked exception carrying a message and an integer code; the message-only constructor leaves
 * the code at zero.
 */
package com.evterel.component.network;

public class ApiException extends RuntimeException {

    private int code;

    public ApiException(int code, String error) {
        this(error);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ApiException(String message) {
        super(message);
    }

}
