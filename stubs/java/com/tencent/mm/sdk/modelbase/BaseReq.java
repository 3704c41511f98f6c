// Stand-in for the WeChat SDK's request type (com.tencent.mm.sdk); the real SDK can't be had here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
