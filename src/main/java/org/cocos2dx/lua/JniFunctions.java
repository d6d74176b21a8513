/*
 * Connects the Lua game layer to Android services: login, carrier and game-center billing, WeChat
 * sharing, analytics, local alarms, device details and a launcher shortcut. init must run first,
 * because it stores the Activity in the shared static fields and creates the WeChat API object
 * that most methods use. Login, payment, exit and window requests are packed into Messages and
 * handled on dealHandler's thread. Each SDK result there becomes a JSON string that doCallBack
 * hands to the Lua function whose id came with the request. Analytics and the other helpers call
 * their SDKs directly on the caller's thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.longtu.logic.utils.LTGameAgent;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;
import com.evveto.snpsdk.utils.SDKManager;
import com.evveto.txd.nearme.gamecenter.R;
import com.evveto.txd.nearme.gamecenter.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the whole process shares one set of Activity, WeChat and
 * pending-share state.
 */
public class JniFunctions {
	
	private static final String TAG = "JniFunctions";
	
	/**
	 * init sets activity and context to the same Activity; both stay null until then, so any
	 * method that reaches them before init throws.
	 */
	public static Activity activity = null;
	public static Context context = null;
	private static String APPID = null;
	/**
	 * Created and registered in init; isInstallWX, shareMessageToWX and both shareBitmapToWechat
	 * overloads depend on it.
	 */
	private static IWXAPI wxApi = null;
	/**
	 * Pending share payload: setWxJsonStr stores it, getWxJsonStr reads it without clearing it,
	 * and notifyEventReady dispatches it once and then clears it.
	 */
	private static String wxJsonStr = null;
	
	public static boolean initPayFlag = false;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * that thread must have a Looper; each request below runs on it in the order it was sent.
	 */
	private static Handler dealHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			// what selects the request: 0 login, 1 carrier pay, 2 exit, 3 game-center pay, 1000
			// show the SDKManager window.
			switch (msg.what) {
			case 0: {
				Bundle bundle = msg.getData();
				// fid is the Lua function id that doCallBack invokes and then releases, so each
				// branch below reports once per SDK result.
				final int fid = bundle.getInt("fid");
				GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {

		            @Override
		            public void onSuccess(String s) {
		                Log.i(TAG, "#### success: " + s);
		                // Success reply has the form {"flag":true,"uid":s}; failure sends only
		                // {"flag":false}.
		                JSONObject mjson = new JSONObject();
		                try {
		                	mjson.put("flag", true);
		                	mjson.put("uid", s);
		                } catch (JSONException e) {
		    				e.printStackTrace();
		    			}
		                doCallBack(fid, mjson.toString());
		            }

		            @Override
		            public void onFailure(String s, int i) {
		            	Log.i(TAG, "### fail: " + s + " " + i);
		            	JSONObject mjson = new JSONObject();
		                try {
		                	mjson.put("flag", false);
		                } catch (JSONException e) {
		    				e.printStackTrace();
		    			}
		                doCallBack(fid, mjson.toString());
		            }
		        });
				break;
			}
			case 1:	// pay
				Bundle bundle_pay = msg.getData();
				final int fid_pay = bundle_pay.getInt("fid");
				String json = bundle_pay.getString("json");
				try {
					JSONObject jsonObj = new JSONObject(json);
					// optString yields "" when billingIndex is missing, and that empty code is
					// still passed to the chosen billing SDK.
					final String billingIndex = jsonObj.optString("billingIndex");
					// The carrier code picks the billing SDK: 1 uses GameInterface, 2 uses Utils
					// and 3 uses EgamePay.
					int type = getMobileNetworkType();
					Log.i(TAG, "##### network type is " + type);
					if (type == 0) {
						JSONObject mjson = new JSONObject();
			            try {
			            	mjson.put("flag", false);
			            	mjson.put("id", billingIndex);
			            } catch (JSONException e) {
							e.printStackTrace();
						}
			            doCallBack(fid_pay, mjson.toString());
					} else if (type == 1) {	// yidong
						GameInterface.doBilling(activity, true, true, billingIndex, null, 
								new GameInterface.IPayCallback() {
									// 1 成功 2 失败 3 取消
									@Override
									public void onResult(int resultCode, String billingIndex, Object arg) {
										Log.e(TAG, "code: " + resultCode + " index: " + billingIndex);
										// Only code 1 reports flag true; codes 2 and 3 report
										// false with the same id, and any other code sends no
										// callback, so the Lua function is never released.
										switch (resultCode) {
										case 1:
								            JSONObject json = new JSONObject();
								            try {
								            	json.put("flag", true);
								            	json.put("id", billingIndex);
								            } catch (JSONException e) {
												e.printStackTrace();
											}
								            doCallBack(fid_pay, json.toString());
											break;
										case 2:
											JSONObject json2 = new JSONObject();
								            try {
								            	json2.put("flag", false);
								            	json2.put("id", billingIndex);
								            } catch (JSONException e) {
												e.printStackTrace();
											}
								            doCallBack(fid_pay, json2.toString());
											break;
										case 3:
											JSONObject json3 = new JSONObject();
								            try {
								            	json3.put("flag", false);
								            	json3.put("id", billingIndex);
								            } catch (JSONException e) {
												e.printStackTrace();
											}
								            doCallBack(fid_pay, json3.toString());
											break;
										}
									}
								});
					} else if (type == 2) {	// liantong
						Utils.getInstances().pay(context, billingIndex, new Utils.UnipayPayResultListener() {
							public void PayResult(String paycode, int flag, int result, String msg) {
								Log.i(TAG, "##### " + paycode + " - " + flag + " - " + result + " - " + msg);
								// 0 订购结果未知 1 订购成功 2 订购失败 3 订购取消
								boolean _flag = false;
								// Only flag 1 counts as success; unknown, failed and cancelled
								// results all report false, with the paycode the SDK returned as
								// the id.
								switch (flag) {
								case 1:
									_flag = true;
									break;
								}
					            JSONObject json = new JSONObject();
					            try {
					            	json.put("flag", _flag);
					            	json.put("id", paycode);
					            } catch (JSONException e) {
									e.printStackTrace();
								}
					            doCallBack(fid_pay, json.toString());
							}
						});
					} else if (type == 3) {
						// dianxin
						HashMap<String, String> payParams = new HashMap<String, String>();
						// EgamePay reads the item from the toolsAlias key, and its callbacks
						// report the id from the same key in the params they receive.
						payParams.put("toolsAlias", billingIndex);
						Log.i(TAG, "######## dianxin " + billingIndex);
						EgamePay.pay(activity, payParams, new EgamePayListener() {  
	                        @Override  
	                        public void paySuccess(Map<String, String> params) {  
	                            Log.e(TAG, "####### success " + params.get("toolsAlias"));
	                            JSONObject json = new JSONObject();
					            try {
					            	json.put("flag", true);
					            	json.put("id", params.get("toolsAlias"));
					            } catch (JSONException e) {
									e.printStackTrace();
								}
					            doCallBack(fid_pay, json.toString());
	                        }  
	  
	                        @Override  
	                        public void payFailed(Map<String, String> params, int i) {
	                        	Log.e(TAG, "####### fail " + params.get("toolsAlias") + " code: " + i);
	                        	JSONObject json_ = new JSONObject();
					            try {
					            	json_.put("flag", false);
					            	json_.put("id", params.get("toolsAlias"));
					            } catch (JSONException e) {
									e.printStackTrace();
								}
					            doCallBack(fid_pay, json_.toString());
	                        }  
	  
	                        @Override  
	                        public void payCancel(Map<String, String> params) {
	                        	Log.e(TAG, "####### cancel " + params.get("toolsAlias"));
	                        	JSONObject json_ = new JSONObject();
					            try {
					            	json_.put("flag", false);
					            	json_.put("id", params.get("toolsAlias"));
					            } catch (JSONException e) {
									e.printStackTrace();
								}
					            doCallBack(fid_pay, json_.toString());
	                        }  
	                  });  
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:	// exit
				// AppUtil.exitGameProcess runs only when the SDK calls exitGame; no Lua callback
				// is sent for this request.
				GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
		            @Override
		            public void exitGame() {
		                /*
		                调用CP方法关闭游戏应用
		                */
		            	AppUtil.exitGameProcess(activity);
		            }
		        });
				break;
				
			case 3:
				Bundle bundle_pay_ = msg.getData();
				final int fid_pay_ = bundle_pay_.getInt("fid");
				String json_ = bundle_pay_.getString("json");
				try {
					JSONObject jsonObj = new JSONObject(json_);
					// Expects id, cpparam and money in the JSON; missing strings become "" and a
					// missing money becomes 0.
					final String id = jsonObj.optString("id");
					String cpparam = jsonObj.optString("cpparam");
					int money = jsonObj.optInt("money");
					// The amount given to PayInfo is money times 100, so money 6 becomes 600.
					PayInfo payInfo = new PayInfo(cpparam, id, money * 100);
	                payInfo.setProductDesc("购买金币");
	                payInfo.setProductName("金币");
	                // cp需要传回的回调地址
	                payInfo.setCallbackUrl("http://game.example/api/pay/oppo");
	                GameCenterSDK.getInstance().doSinglePay(context, payInfo, new SinglePayCallback() {
	                	@Override
	                	public void onSuccess(String s) {
	                		JSONObject json = new JSONObject();
				            try {
				            	json.put("flag", true);
				            	json.put("id", id);
				            } catch (JSONException e) {
								e.printStackTrace();
							}
				            doCallBack(fid_pay_, json.toString());
	                	}
	                	
	                	@Override
	                	public void onFailure(String s, int i) {
	                		JSONObject json = new JSONObject();
				            try {
				            	json.put("flag", false);
				            	json.put("id", id);
				            } catch (JSONException e) {
								e.printStackTrace();
							}
				            doCallBack(fid_pay_, json.toString());
	                	}
	                	
	                	@Override
	                	public void onCallCarrierPay(PayInfo payInfo) {
	                		Log.e(TAG, "#####  oppo 运营商支付");
	                		JSONObject json = new JSONObject();
				            try {
				            	json.put("flag", false);
				            	json.put("id", id);
				            } catch (JSONException e) {
								e.printStackTrace();
							}
				            doCallBack(fid_pay_, json.toString());
	                	}
	                });
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Sent by both moreGame and showSNPWindow; the message carries no data.
			case 1000:
				SDKManager.showWindow();
			}
		}
		
	};
	
	/**
	 * Must run before any other method here: it fills the static fields and initializes the WeChat
	 * API and the three carrier billing SDKs.
	 */
	public static void init(Activity act) {		
		activity = act;
		context = act;
		APPID = "YOUR_WX_APP_ID";
		// The WeChat API object is created and then registered under APPID before any share
		// request can use it.
		wxApi = WXAPIFactory.createWXAPI(activity, APPID, true);
		wxApi.registerApp(APPID);
		// The listener passed here does nothing; pay gives a separate listener with each Unipay
		// payment.
		Utils.getInstances().initPayContext(activity, new Utils.UnipayPayResultListener() {
			public void PayResult(String paycode, int flag, int result, String msg) {
			}
		});
		GameInterface.initializeApp(activity);
		EgamePay.init(activity);
	}
	
	/**
	 * Returns 1 or 0 instead of a boolean, presumably for the Lua bridge; it throws if init has
	 * not run.
	 */
	public static int isInstallWX() {
		int ret = 0;
		if (wxApi.isWXAppInstalled()) {
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Whole seconds since boot, as a string. The division truncates, so 3725400 ms gives "3725".
	 */
	public static String elapsedRealtime() {
		return SystemClock.elapsedRealtime() / 1000 + "";
	}
	
	/**
	 * Posts message 0; the result comes back later on the GL thread through doCallBack with funId.
	 */
	public static void login(String json, int funId) {
		Message msg = new Message();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * Posts message 1; the JSON must hold billingIndex, and the carrier code decides which billing
	 * SDK handles it.
	 */
	public static void pay(String json, int funId) {
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * Posts message 3 for the game-center payment; the JSON needs id, cpparam and money.
	 */
	public static void pay_channel(String json, int funId) {
		Message msg = new Message();
		msg.what = 3;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * exit and exit_channel post the same message 2, so both follow the same exit flow.
	 */
	public static void exit(int funId) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	public static void exit_channel(int funId) {
		Message msg = new Message();
		msg.what = 2;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", funId);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	public static void moreGame() {
		Message msg = new Message();
		msg.what = 1000;
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * Lua functions must run on the GL thread, so the reply is queued there instead of being
	 * called on the handler thread.
	 */
	private static void doCallBack(final int fid, final String str) {
		AppActivity.instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
	            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fid, str);
	            // The Lua function is released right after its call, so each fid must get exactly
	            // one reply.
	            Cocos2dxLuaJavaBridge.releaseLuaFunction(fid);
			}});
	}
	
	/**
	 * msgType 1 sends text, 2 sends the bundled logo image and 3 sends a web page; any other
	 * value, or a parse error, sends nothing, and scene is passed through unchanged.
	 */
	public static void shareMessageToWX(String msg) {
		try {
			BaseReq req = null;
			
			JSONObject json = new JSONObject(msg);
			int type = json.optInt("msgType");
			switch (type) {
			case 1:	// 文字信息
				// The transaction is a type prefix plus the current milliseconds, which tells
				// requests of one type apart by time, for example "text" followed by the epoch
				// millis.
				req = getTextReq(json.optString("text"), "text" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			case 2:
				req = getImageReq("image" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			case 3:
				req = getWebPageReq(json.optString("url"), json.optString("title"), json.optString("desc"),
						"webpage" + System.currentTimeMillis(), json.optInt("scene"));
				break;
			}
			if (req != null) {
				wxApi.sendReq(req);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * The same text fills both the text object and the message description.
	 */
	private static BaseReq getTextReq(String text, String transaction, int scene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = transaction;
		req.scene = scene;
		return req;
	}
	
	/**
	 * Sends the full wx_logo bitmap as the image and sets no thumbnail.
	 */
	private static BaseReq getImageReq(String transaction, int scene) {
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo);
		WXImageObject imgObj = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		return req;
	}
	
	private static BaseReq getWebPageReq(String url, String title, String desc, String transaction, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// The logo is decoded again for each call and recycled after it is encoded as PNG for the
		// thumbnail.
		msg.thumbData = bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo), true);
		// Logs the thumbnail size in whole kilobytes with integer division, so 5000 bytes logs 4.
		Log.e(TAG, "###### " + msg.thumbData.length / 1024);
 		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		
		Log.e(TAG, url + " | " + title + " | " + desc + " | " + transaction + " | " + scene);
		return req;
	}
	
	/**
	 * Encodes the bitmap as PNG; the quality argument has no effect on the lossless PNG format.
	 */
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling is done only after compress, because the encoded bytes are already in the
			// stream and the bitmap cannot be used once it is recycled.
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Falls back to the wlan0 MAC address when the telephony id is null or empty.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = getMacAddress();
		}
		return deviceId;
	}

	/**
	 * Returns the trimmed first line of the wlan0 address file, or "" if the read throws an
	 * IOException.
	 */
	private static String getMacAddress() {
		String mac = "";
		Process pp = null;
		try {
			pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// reads the first line; returns null when there is none
			do {
				if (mac == null) {
					return mac;
				}
				mac = input.readLine();
			} while(mac == null);
			mac = mac.trim();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// ends the process and closes its streams
			if (pp != null) {
				pp.destroy();
			}
		}
		return mac;
	}
	
	/**
	 * Stores the payload so that getWxJsonStr or notifyEventReady can pick it up later.
	 */
	public static void setWxJsonStr(String json) {
		wxJsonStr = json;
	}
	
	/**
	 * Returns {"flag":false} when nothing is stored, otherwise {"flag":true,"data":...} with the
	 * payload as a plain string, so Lua must decode it again.
	 */
	public static String getWxJsonStr() {
		JSONObject json = new JSONObject();
		try {
			if (wxJsonStr == null) {
				json.put("flag", false);
			} else {
				json.put("flag", true);
				json.put("data", wxJsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * The level id is sent to UMGameAgent as its decimal string, so 12 becomes "12".
	 */
	public static void um_startLevel(int id) {
		UMGameAgent.startLevel(String.valueOf(id));
		Log.d(TAG, "start level " + id);
	}
	
	public static void um_failLevel(int id) {
		UMGameAgent.failLevel(String.valueOf(id));
		Log.d(TAG, "fail level " + id);
	}
	
	public static void um_finishLevel(int id) {
		UMGameAgent.finishLevel(String.valueOf(id));
		Log.d(TAG, "finish level " + id);
	}
	
	/**
	 * id and info are each stored as their own key and value; if they are equal, the map has one
	 * entry. The event value is always 1.
	 */
	public static void um_count(String id, String info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(info, info);
		MobclickAgent.onEventValue(context, id, map, 1);
	}
	
	/**
	 * The event is named by id, which also appears under the op key next to the level and prop
	 * ids.
	 */
	public static void um_use_prop(String id, String levelId, String pid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("op", id);
		map.put("level", levelId);
		map.put("prop_id", pid);
		MobclickAgent.onEventValue(context, id, map, 1);
	}
	
	/**
	 * Same map layout as um_count, but time is sent as the event value.
	 */
	public static void um_time(String id, int time, String info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(info, info);
		MobclickAgent.onEventValue(context, id, map, time);
	}
	
	public static void um_buy(int id, int num, int price) {
		UMGameAgent.buy(String.valueOf(id), num, price);
		Log.d(TAG, "um_buy price:" + price + ", id:" + id);
	}
	
	
	/**
	 * Every field is optional: missing strings become "" and a missing ageParam becomes 0 before
	 * the call to LTGameAgent.
	 */
	public static void zqlt_initUserInfo(String json) {
		Log.i(TAG, "#### zqlt_initUserInfo: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			String openidParam = jsonObj.optString("openidParam");
			String accountIdParam = jsonObj.optString("accountIdParam");
			String accountNameParam = jsonObj.optString("accountNameParam");
			String accountTypeParam = jsonObj.optString("accountTypeParam");
			String roleidParam = jsonObj.optString("roleidParam");
			String roleNameParam = jsonObj.optString("roleNameParam");
			// optInt also converts numeric strings, so "18" gives 18.
			int ageParam = jsonObj.optInt("ageParam");
			String genderParam = jsonObj.optString("genderParam");
			String clientidParam = jsonObj.optString("clientidParam");
			LTGameAgent.initUserInfo(openidParam, accountIdParam, accountNameParam, 
					accountTypeParam, roleidParam, roleNameParam, ageParam, 
					genderParam, clientidParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A malformed JSON string is only printed, so no event is sent and the caller is not told.
	 */
	public static void zqlt_registerAccount(String json) {
		Log.i(TAG, "#### zqlt_registerAccount: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String extra = jsonObj.optString("extra");
			LTGameAgent.register(level, vip_level, sessionId, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_roleLogin(String json) {
		Log.i(TAG, "#### zqlt_roleLogin: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String money = jsonObj.optString("money");
			String value = jsonObj.optString("value");
			HashMap<String, String> map = null;
			// An absent or JSON-null map passes null to LTGameAgent; otherwise each value is
			// turned into a string.
			if (!jsonObj.isNull("map")) {
				JSONObject obj = jsonObj.getJSONObject("map");
				map = new HashMap<String, String>();
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String k = it.next();
					// For example {"hp":10,"ok":true} becomes hp→"10" and ok→"true".
					String v = String.valueOf(obj.get(k));
					map.put(k, v);
				}
			}
			String extra = jsonObj.optString("extra");
			LTGameAgent.roleLogin(level, vip_level, sessionId, money, value, map, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing as zqlt_roleLogout's sibling zqlt_roleLogin, plus online_time read as a string.
	 */
	public static void zqlt_roleLogout(String json) {
		Log.i(TAG, "#### zqlt_roleLogout: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String money = jsonObj.optString("money");
			String value = jsonObj.optString("value");
			String online_time = jsonObj.optString("online_time");
			HashMap<String, String> map = null;
			if (!jsonObj.isNull("map")) {
				JSONObject obj = jsonObj.getJSONObject("map");
				map = new HashMap<String, String>();
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String k = it.next();
					String v = String.valueOf(obj.get(k));
					map.put(k, v);
				}
			}
			String extra = jsonObj.optString("extra");
			LTGameAgent.roleLogout(level, vip_level, sessionId, money, 
					value, online_time, map, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the payment fields and passes them in LTGameAgent.payment's own order, which puts
	 * provider and transactionid before amount.
	 */
	public static void zqlt_payment(String json) {
		Log.i(TAG, "#### zqlt_payment: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_before = jsonObj.optInt("own_before");
			int own_after = jsonObj.optInt("own_after");
			int val = jsonObj.optInt("val");
			String id = jsonObj.optString("id");
			String family = jsonObj.optString("family");
			String extra = jsonObj.optString("extra");
			String provider = jsonObj.optString("provider");
			String transactionid = jsonObj.optString("transactionid");
			LTGameAgent.payment(level, vip_level, sessionId, provider, transactionid, 
					amount, currency, status, own_before, own_after, val, id, family, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing int fields such as own_before become 0 and missing strings become "".
	 */
	public static void zqlt_consume(String json) {
		Log.i(TAG, "#### zqlt_consume: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_before = jsonObj.optInt("own_before");
			int own_after = jsonObj.optInt("own_after");
			int val = jsonObj.optInt("val");
			String id = jsonObj.optString("id");
			String family = jsonObj.optString("family");
			String extra = jsonObj.optString("extra");
			LTGameAgent.consume(level, vip_level, sessionId, type, actionid, 
					amount, currency, status, own_before, own_after, val, id, family, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads only own_after, not own_before, and passes sendkey and social_account before
	 * own_after.
	 */
	public static void zqlt_social(String json) {
		Log.i(TAG, "#### zqlt_social: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			int own_after = jsonObj.optInt("own_after");
			String extra = jsonObj.optString("extra");
			String sendkey = jsonObj.optString("sendkey");
			String social_account = jsonObj.optString("social_account");
			LTGameAgent.social(level, vip_level, sessionId, type, actionid, amount, 
					currency, status, sendkey, social_account, own_after, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void zqlt_action(String json) {
		Log.i(TAG, "#### zqlt_action: " + json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			int level = jsonObj.optInt("level");
			int vip_level = jsonObj.optInt("vip_level");
			String sessionId = jsonObj.optString("sessionId");
			String type = jsonObj.optString("type");
			String actionid = jsonObj.optString("actionid");
			String amount = jsonObj.optString("amount");
			String currency = jsonObj.optString("currency");
			String status = jsonObj.optString("status");
			String eventid = jsonObj.optString("eventid");
			String diamond_consume = jsonObj.optString("diamond_consume");
			String diamond_get = jsonObj.optString("diamond_get");
			// own_before is read as a string here, while own_after is still an int.
			String own_before = jsonObj.optString("own_before");
			int own_after = jsonObj.optInt("own_after");
			HashMap<String, String> map = null;
			if (!jsonObj.isNull("map")) {
				JSONObject obj = jsonObj.getJSONObject("map");
				map = new HashMap<String, String>();
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String k = it.next();
					String v = String.valueOf(obj.get(k));
					map.put(k, v);
				}
			}
			String extra = jsonObj.optString("extra");
			LTGameAgent.action(level, vip_level, sessionId, type, actionid, amount, 
					currency, status, eventid, diamond_consume, diamond_get, own_before, 
					own_after, map, extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Result starts at 1 and stays 1 when the IMSI is null, empty or matches no listed prefix;
	 * "46001…" gives 2 and "46003…" gives 3.
	 */
	public static int getMobileNetworkType() {
		int type = 1;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		if (imsi != null && !imsi.equals("")) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				type = 1; //中国移动
			} else if (imsi.startsWith("46001")) {
				type = 2; //中国联通
			} else if (imsi.startsWith("46003")) {
				type = 3; //中国电信
			}
		}
		return type;
	}
	
	/**
	 * Dispatches the stored share payload as FRIENDS_SHARE_EVENT only if there is one, then clears
	 * it so it is delivered once.
	 */
	public static void notifyEventReady() {
		if (wxJsonStr != null) {
			Cocos2dxHelper.dispatchEventEx("FRIENDS_SHARE_EVENT", wxJsonStr);
			wxJsonStr = null;
		}
	}
	
	/**
	 * Each top-level key is an alarm id whose value holds time as "H:M:S", message and
	 * intervalDays; "08:30:00" gives 8, 30, 0.
	 */
	public static void setGameLocalNotification(String str) {
		try {
			JSONObject json = new JSONObject(str);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				// getString also accepts a nested object and turns it into text, which is then
				// parsed again.
				String value = json.getString(key);
				JSONObject obj = new JSONObject(value);
				String[] time_arr = obj.optString("time").split(":");
				int intervalDay = obj.optInt("intervalDays");
				
				// time needs three colon-separated integers; anything else throws a
				// NumberFormatException, which the JSONException handler does not catch.
				int hour = Integer.parseInt(time_arr[0]);
				int min = Integer.parseInt(time_arr[1]);
				int sec = Integer.parseInt(time_arr[2]);
				setAlarm(key, obj.optString("message"), hour, min, sec, intervalDay);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Schedules one wake-up alarm that sends a push.alarm broadcast with id and msg to
	 * AlarmServer.
	 */
	private static void setAlarm(String id, String msg, int hour, int min, int sec, int intervalDay) {
		Log.i(TAG, "#### hour:" + hour + " min:" + min + " sec:" + sec + " intervalDay:" + intervalDay);
		Intent intent = new Intent(context, AlarmServer.class);
		intent.setAction("push.alarm");
		intent.putExtra("id", id);
		intent.putExtra("msg", msg);
	
		String s = id;
		// The request code is the part after the first underscore, so "day_7" gives 7; that part,
		// or the whole id when there is no underscore, must parse as an int.
		if (id.contains("_")){
			s = id.substring(id.indexOf("_") + 1, id.length());
		}
	
		// FLAG_CANCEL_CURRENT replaces any pending alarm with the same request code, so reusing a
		// number overwrites the earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(s), intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		// With intervalDay 0 or less, a time already passed today moves to tomorrow, so at 20:00 a
		// time of 08:00 fires tomorrow while 22:00 fires today. With intervalDay 2, 08:00 fires
		// two days from today, even if today's time has not passed yet.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()
				&& intervalDay <= 0) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, intervalDay);
		}
		// AlarmManager.set is a one-shot alarm; nothing here repeats it.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
	
	/**
	 * Sends the launcher install-shortcut broadcast for SplashActivity, using the app name and
	 * icon.
	 */
	public static void addShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		// 是否允许重复创建快捷方式
		shortcut.putExtra("duplicate", false);

		// The shortcut opens SplashActivity as a launcher entry.
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setClass(context.getApplicationContext(), SplashActivity.class);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 设置快捷方式的intent
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon);
		// 设置快捷方式的图标
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		// 发送广播
		activity.sendBroadcast(shortcut);
	}
	
	/**
	 * Returns versionName, or "" when the package lookup fails.
	 */
	public static String getGameVersion() {
		String version = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Scans every installed package for this app's own name and returns its first signature as
	 * toCharsString text, or "" if it is not found.
	 */
	public static String getSignatures() {
		String signInfo = "";
		List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();
		while(iter.hasNext()) {
			PackageInfo pi = iter.next();
			String packageName = pi.packageName;
			if (packageName.equals(context.getPackageName())) {
				signInfo = pi.signatures[0].toCharsString();
			}
		}
		return signInfo;
	}
	
	public static void showSNPWindow() {
		Message msg = new Message();
		msg.what = 1000;
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * Does nothing when WeChat is not installed; otherwise it shares the bitmap to the timeline
	 * with a 100×100 PNG thumbnail.
	 */
	public static void shareBitmapToWechat(Bitmap bitmap) {
		if (wxApi.isWXAppInstalled()) {
			WXImageObject imgObj = new WXImageObject(bitmap);
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			// The thumbnail is scaled to exactly 100×100 whatever the source's aspect ratio.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			msg.thumbData = baos.toByteArray();
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "image" + System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			
			boolean result = wxApi.sendReq(req);
			Log.i(TAG, "share to wechat result:" + result);
		}
	}
	
	/**
	 * Same as the one-argument overload, but it first stores target in
	 * WXEntryActivity.WX_SHARE_TARGET; the scene is still the timeline.
	 */
	public static void shareBitmapToWechat(Bitmap bitmap, int target) {
		if (wxApi.isWXAppInstalled()) {
			// Stored before sendReq so that the static value is already set when the request is
			// sent.
			WXEntryActivity.WX_SHARE_TARGET = target;
			
			WXImageObject imgObj = new WXImageObject(bitmap);
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			msg.thumbData = baos.toByteArray();
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "image" + System.currentTimeMillis();
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			
			boolean result = wxApi.sendReq(req);
			Log.i(TAG, "share to wechat result:" + result);
		}
	}
	
}
