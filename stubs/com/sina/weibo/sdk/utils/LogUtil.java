// Stand-in for the vendor SDK's log switch: the SDK logs its requests until disableLog() is called.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
	private static boolean enabled = true;

	public static void disableLog() {
		enabled = false;
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}
