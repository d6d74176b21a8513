/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent both pass the incoming intent to the
 * shared IWXAPI, which calls back onResp. On a successful share, onResp picks a game event from
 * the static WX_SHARE_TARGET and sends it through Cocos2dxHelper, then resets the target and
 * closes the activity.
 */
package com.evveto.txd.nearme.gamecenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String APPID = null;
    private static IWXAPI wxApi = null;
    
    private static final String TAG = "WXEntryActivity";
    
	public static final int WX_SHARE_UNKNOW = 0;
	public static final int WX_SHARE_PHOTO = 1;
	public static final int WX_SHARE_RESULT = 2;
	/**
	 * Read by onResp and reset to WX_SHARE_UNKNOW after every response, so a set target counts for
	 * one response only.
	 */
	public static int WX_SHARE_TARGET = WX_SHARE_UNKNOW;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APPID = "YOUR_WX_APP_ID";

        wxApi = WXAPIFactory.createWXAPI(this, APPID, true);
        wxApi.registerApp(APPID);
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent instead of the one that first started the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "################### " + resp.errCode+ " WX_SHARE_TARGET:" + WX_SHARE_TARGET);
		// Only errCode 0, the SDK's success code, sends an event; a cancelled or failed share just
		// resets and finishes.
		switch (resp.errCode) {
		case 0:
			// Report a successful share to the game, by share target
			if (WX_SHARE_TARGET == WX_SHARE_UNKNOW)
				Cocos2dxHelper.dispatchEventEx("FIRST_SHARE_EVENT", "");
			else if (WX_SHARE_TARGET == WX_SHARE_PHOTO)
				Cocos2dxHelper.dispatchEventEx("EVENT_SHARE_PHOTO", "");
			else if (WX_SHARE_TARGET == WX_SHARE_RESULT)
				Cocos2dxHelper.dispatchEventEx("EVENT_SHARE_RESULT", "");
			
			break;
		default:
			break;
		}
		WX_SHARE_TARGET = WX_SHARE_UNKNOW;
		this.finish();
	}
}
