/*
 * Single-callback listener that receives only successful results.
 */
package com.evterel.component.network;

/**
 * Listener of ApiSubscriber for results only; errors are toasted by ApiSubscriber.
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
