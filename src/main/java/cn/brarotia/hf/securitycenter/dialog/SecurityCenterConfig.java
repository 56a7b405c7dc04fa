/*
 * At construction, copies one trip's passenger, order, position, keys and hosts into the static
 * AppConfig fields. Nothing is kept on the instance except the context.
 */
package cn.brarotia.hf.securitycenter.dialog;

import android.content.Context;

import cn.brarotia.hf.securitycenter.AppConfig;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

/**
 * Sets the security centre up for one trip: stores the passenger, the trip, the position and the
 * server settings into {@link AppConfig}. Every trip screen passes the same argument order.
 */
public class SecurityCenterConfig {

    protected final Context context;

    public SecurityCenterConfig(Context context, long passengerId, String appKey, String aesKey, String token,
                                int orderId, SecOrderInfo orderInfo, String passengerPhone, String address,
                                double latitude, double longitude, String serverHost, String webHost,
                                String passengerName, String appId, String appSecret) {
        this.context = context;
        AppConfig.userId = passengerId;
        AppConfig.appKey = appKey;
        // A key is taken only when it has exactly 16 characters, the AES-128 size CipherUtil
        // needs. Otherwise, for example with null or 32 characters, the previous key stays.
        if (aesKey != null && aesKey.length() == 16) {
            AppConfig.encryptKey = aesKey;
            AppConfig.decryptKey = aesKey;
        }
        AppConfig.token = token;
        AppConfig.orderId = orderId;
        AppConfig.secOrderInfo = orderInfo;
        // Without orderInfo, orderNo is cleared, so a call made without a trip sends null.
        AppConfig.orderNo = orderInfo != null ? orderInfo.orderNo : null;
        AppConfig.passengerPhone = passengerPhone;
        AppConfig.address = address;
        AppConfig.latitude = latitude;
        AppConfig.longitude = longitude;
        // A null host keeps the current value, either the default or an earlier trip's. A web host
        // sets both the web host and the share base.
        if (serverHost != null) {
            AppConfig.serverUrl = serverHost;
        }
        if (webHost != null) {
            AppConfig.webHost = webHost;
            AppConfig.shareBaseUrl = webHost;
        }
        AppConfig.passengerName = passengerName;
        AppConfig.appId = appId;
        AppConfig.appSecret = appSecret;
        AppConfig.shareType = AppConfig.SHARE_TYPE_TRIP;
    }
}
