// Stand-in for Umeng social's platform enum; the real SDK can't be had here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
