/*
 * Generic reply envelope that Gson fills; ResponseMapper checks code before handing out data.
 */
package cn.brarotia.hf.securitycenter.network;

/** Reply envelope: {"code":1,"message":..,"data":..,"total":n}; code 1 = success. */
public class HttpResult<T> {
    public int code;
    public String message;
    public T data;
    public int total;
}
