/*
 * Rx map step that turns an envelope into its data, comparing the code against a configurable
 * success value that defaults to 1.
 */
package com.evterel.component.network;

import com.evterel.component.result.EmResult2;

import rx.functions.Func1;

/**
 * Unwraps the payload of an EmResult2; a code other than the success code becomes an ApiException.
 */
public class ResponseFunc<T> implements Func1<EmResult2<T>, T> {
    private int successCode;

    public ResponseFunc() {
        this(1);
    }

    public ResponseFunc(int successCode) {
        this.successCode = successCode;
    }

    @Override
    public T call(EmResult2<T> result) {
        // Example: code 20003 with success code 1 throws ApiException(20003, message), ending the
        // stream with an error; a matching code returns data even when it is null.
        if (result.getCode() != successCode) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result.getData();
    }
}
