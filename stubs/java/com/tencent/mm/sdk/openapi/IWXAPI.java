// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk); the real SDK can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
