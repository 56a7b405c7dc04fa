/*
 * For result classes that extend EmResult: a code other than 1 throws ApiException, otherwise the
 * same object passes on with all its own fields.
 */
package com.evterel.component.network;

import com.evterel.component.result.EmResult;

import rx.functions.Func1;

/**
 * Checks the code of a whole result object and passes the object on.
 */
public class ResponseFunc2<T extends EmResult> implements Func1<T, T> {

    @Override
    public T call(T result) {
        if (result.getCode() != 1) {
            throw new ApiException(result.getCode(), result.getMessage());
        }
        return result;
    }
}
