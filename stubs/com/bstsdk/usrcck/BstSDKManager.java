/*
 * A lazily created singleton keeps the activity and callback given to init; login, logout,
 * change-account and recharge answer through that callback, so init must run before them.
 */
package com.bstsdk.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the BstSDK sign-in and billing SDK (not served by any registry). It has no server:
 * the login window takes any account name as the user id, uploads are only logged, and the
 * recharge is never paid.
 */
public class BstSDKManager {
	private static final String TAG = "BstSDKManager";
	private static BstSDKManager instance;

	private Activity activity;
	private GCallback callback;

	public static BstSDKManager getInstance() {
		if (instance == null) {
			instance = new BstSDKManager();
		}
		return instance;
	}

	public void init(Activity activity, GCallback callback) {
		this.activity = activity;
		this.callback = callback;
		Log.i(TAG, "init");
		callback.sdk_init_success();
	}

	/** A filled account logs in with it as the user id; an empty one fails. */
	public void SdkShowLogin() {
		Log.i(TAG, "SdkShowLogin");
		EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", (dialog, which) -> {
					String userId = account.getText().toString().trim();
					if (userId.isEmpty()) {
						callback.sdk_login_fail(-1, "empty account");
					} else {
						callback.sdk_login_success(userId);
					}
				}).show();
	}

	public void SdkLogout() {
		Log.i(TAG, "SdkLogout");
		callback.sdk_logout();
	}

	public void SdkChangeAccount() {
		Log.i(TAG, "SdkChangeAccount");
		SdkLogout();
		SdkShowLogin();
	}

	public void SdkUploadGameRoleInfo(GameRoleData role) throws UnsupportedEncodingException {
		Log.i(TAG, "SdkUploadGameRoleInfo " + role);
	}

	/** Billing is not available here, so every recharge answers unpaid. */
	public void SdkShowRecharge(GameRoleData role, OrderInfo order, String timeStamp, String sign)
			throws UnsupportedEncodingException {
		Log.i(TAG, "SdkShowRecharge " + role + " " + order + " timeStamp=" + timeStamp + " sign=" + sign);
		callback.sdk_recharge_fail(-1, "unpaid");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}
}
