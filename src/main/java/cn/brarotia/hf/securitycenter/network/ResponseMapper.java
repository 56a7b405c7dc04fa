/*
 * Rx map step whose thrown ApiException reaches the subscriber's onError. A reply with no code
 * field reads as 0 and fails, while code 1 passes even null data.
 */
package cn.brarotia.hf.securitycenter.network;

import rx.functions.Func1;

/** Unwraps the envelope: its data on code 1, else an ApiException with code and message. */
public class ResponseMapper<T> implements Func1<HttpResult<T>, T> {
    @Override
    public T call(HttpResult<T> result) {
        if (result.code != 1) {
            throw new ApiException(result.code, result.message);
        }
        return result.data;
    }
}
