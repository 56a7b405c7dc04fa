/*
 * Callback pair for a request: the unwrapped result, or the failure's numeric code.
 */
package cn.brarotia.hf.securitycenter.network;

/** Result listener that also hears the code of a failed call (ApiException). */
public interface HaveErrSubscriberListener<T> {
    void onNext(T t);

    void onError(int code);
}
