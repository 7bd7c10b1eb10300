package com.bstsdk.usrcck.units;

/**
 * Stand-in for the BstSDK sign-in and billing SDK (not served by any registry): the callbacks
 * through which the SDK answers the game.
 */
public interface GCallback {
	void sdk_init_success();
	void sdk_init_fail();
	void sdk_login_success(String user_id);
	void sdk_login_fail(int code, String msg);
	void sdk_recharge_success(String orderid);
	void sdk_logout();
	void sdk_recharge_fail(int code, String msg);
	void show_sdk_webview();
	void show_sdk_webview_width(int radio);
	void js_create_order_success_callback(String orderid);
	void close_sdk_rechargewindow();
	void hide_sdk_loginwindow();
	void show_float_view(String state);
	void exit_app();
	void relogin();
}
