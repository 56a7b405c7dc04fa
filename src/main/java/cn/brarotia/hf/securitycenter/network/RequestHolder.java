/*
 * Carries a rewritten request from the encryption helpers back to intercept.
 */
package cn.brarotia.hf.securitycenter.network;

import okhttp3.Request;

/**
 * Description: 保存处理后的Request对象
 */
class RequestHolder {

    Request request;

}
