// Stand-in for the WeChat SDK's answer type: WeChat's error code, 0 for success.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
