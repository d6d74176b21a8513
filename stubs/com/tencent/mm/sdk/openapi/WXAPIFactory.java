// Stand-in for the WeChat SDK's API factory. WeChat itself is not here: it counts as installed
// when package com.tencent.mm is on the device, a request is logged, and WeChat's answer comes
// back as an intent with an int extra "errCode".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Builds an API that never reaches WeChat: appId and checkSignature are ignored, and sendReq only
 * logs the request and returns whether WeChat is installed, where the SDK would hand it to WeChat.
 */
public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				WXMediaMessage msg = send.message;
				String kind;
				if (msg.mediaObject instanceof WXTextObject) {
					kind = "text " + ((WXTextObject) msg.mediaObject).text;
				} else if (msg.mediaObject instanceof WXWebpageObject) {
					kind = "webpage " + ((WXWebpageObject) msg.mediaObject).webpageUrl;
				} else {
					kind = "image " + ((WXImageObject) msg.mediaObject).imageData.length;
				}
				Log.i(TAG, "sendReq " + req.transaction + " scene:" + send.scene + " " + kind + " title:" + msg.title
						+ " description:" + msg.description + " thumb:"
						+ (msg.thumbData == null ? 0 : msg.thumbData.length));
				return isWXAppInstalled();
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				// Only errCode is filled in.
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
