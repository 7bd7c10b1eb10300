/*
 * All the static calls share the one TurboConfig set by init; report logs each event and adds the
 * app id, name and channel once init has run.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Stand-in for the Kuaishou TurboAgent ad-attribution SDK (not served by any registry). It sends
 * nothing: each event it would report is logged with the app id, name and channel it was started
 * with.
 */
public class TurboAgent {
	private static final String TAG = "TurboAgent";
	private static TurboConfig config;

	public static void init(TurboConfig turboConfig) {
		config = turboConfig;
		report("init debug=" + turboConfig.enableDebug);
	}

	public static void onAppActive() {
		report("onAppActive");
	}

	public static void onPageResume(Activity activity) {
		report("onPageResume " + activity.getLocalClassName());
	}

	public static void onPagePause(Activity activity) {
		report("onPagePause " + activity.getLocalClassName());
	}

	/** Answers at once with the device's own id. */
	public static void registerOAIDListener(Context context, OAIDListener listener) {
		report("registerOAIDListener");
		listener.onOAIDValid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static void unRegisterOAIDListener() {
		report("unRegisterOAIDListener");
	}

	public static void onPay(float amount) {
		report("onPay " + amount);
	}

	public static void onGameCreateRole(String roleName) {
		report("onGameCreateRole " + roleName);
	}

	public static void onRegister() {
		report("onRegister");
	}

	public static void onGameUpgradeRole(int level) {
		report("onGameUpgradeRole " + level);
	}

	private static void report(String event) {
		if (config == null) {
			Log.i(TAG, event + " (not initialised)");
		} else {
			Log.i(TAG, event + " appId=" + config.appId + " appName=" + config.appName + " channel=" + config.appChannel);
		}
	}
}
