// Stand-in for China Unicom's billing SDK: nothing is paid, every purchase fails (flag 2).
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Nothing is charged: initPayContext only logs, and pay reports flag 2, "unpaid", at once.
 */
public class Utils {
	private static final String TAG = "Unipay";
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int result, String msg);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.i(TAG, "initPayContext");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode);
		listener.PayResult(paycode, 2, 0, "unpaid");
	}
}
