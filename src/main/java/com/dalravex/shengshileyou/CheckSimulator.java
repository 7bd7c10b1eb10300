/*
 * Decides whether the app runs on an emulator by matching Build's fingerprint, model,
 * manufacturer, brand, device, product and hardware against markers that emulator images carry.
 */
package com.dalravex.shengshileyou;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a device by the build values that emulator images carry.
 */
public class CheckSimulator {

	public static boolean isSimulator(Context context)
	{
		// One match is enough, but brand and device must both start with generic; for example, the
		// fingerprint "generic/sdk_gphone_x86/..." that the test sets makes the first check true.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.equals("google_sdk")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu");
	}
}
