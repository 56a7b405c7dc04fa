/*
 * Two-callback listener: onNext gets the unwrapped result and onError only an integer code.
 */
package com.evterel.component.network;

/**
 * Listener of ApiSubscriber that also hears errors (code of the ApiException, or -1).
 */
public interface HaveErrSubscriberListener<T> {
    void onNext(T t);

    void onError(int code);
}
