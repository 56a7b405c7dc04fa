/*
 * Base envelope holding only code and message; subclasses add payload fields, and the Rx steps in
 * the network package compare code with 1.
 */
package com.evterel.component.result;

/**
 * Reply envelope of the server: code 1 = success.
 */
public class EmResult {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
