/*
 * Used as an Rx map step: a code other than 1 throws ApiException, which the stream delivers as an
 * error; otherwise the whole envelope passes through unchanged.
 */
package com.evterel.component.network;

import com.evterel.component.result.EmResult2;

import rx.functions.Func1;

/**
 * Checks the code of an EmResult2 and keeps the wrapper (callers read data and total).
 */
public class EmResult2Func<T> implements Func1<EmResult2<T>, EmResult2<T>> {

    @Override
    public EmResult2<T> call(EmResult2<T> result) {
        if (result.getCode() != 1) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result;
    }
}
