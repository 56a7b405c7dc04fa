/*
 * Callback for a request's unwrapped result when the caller needs no error code.
 */
package cn.brarotia.hf.securitycenter.network;

/** Result listener; errors are only toasted. */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
