// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
