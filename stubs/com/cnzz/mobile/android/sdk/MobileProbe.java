/* Stand-in for CNZZ analytics, which no registry serves: the calls run and report nothing. */
package com.cnzz.mobile.android.sdk;

import android.content.Context;

public class MobileProbe {
	public static void onResume(Context pContext) {
	}

	public static void onPause(Context pContext) {
	}
}
