// Stand-in for the WeChat SDK's BaseReq (sign-in / billing): base of the requests the app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
