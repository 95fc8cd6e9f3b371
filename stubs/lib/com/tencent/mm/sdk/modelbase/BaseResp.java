// Stand-in for the WeChat SDK's BaseResp: the WeChat app's answer; errCode 0 is success, -2 is
// cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
