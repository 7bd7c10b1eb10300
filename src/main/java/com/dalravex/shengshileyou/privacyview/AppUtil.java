/*
 * Reads the app's own versionCode from the package manager.
 */
package com.dalravex.shengshileyou.privacyview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class AppUtil {

	/**
	 * The versionCode from the manifest, or 0 when the package manager does not know the app.
	 */
	public static long getAppVersionCode(Context context)
	{
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// From Android P, getLongVersionCode also carries versionCodeMajor in its upper 32
			// bits; older systems only have the int field, widened here to long.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
