/*
 * Connects a game engine to a login and payment SDK (BstSDKManager) and to the TurboAgent
 * analytics SDK, from inside an activity. onCreate reads config, tells the game whether the device
 * is a simulator, starts SDK init, and then requires a privacy consent, stored per app version,
 * before the permission and device-info step. Game-side calls such as Login, Logout,
 * SwitchAccount, SendPay and SendRoleData post codes to a shared SSLYHandler, which runs the
 * matching "2" method on the main thread. Login results come back through the GCallback given in
 * Init2. The static fields _instance, sslyHandler and hasInit are set in onCreate, so the posting
 * methods need onCreate to have run first.
 */
package com.dalravex.shengshileyou;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.m3sdk.common.Tools.C_MainThreadTools;
import com.sdk.SDKUtility;
import com.dalravex.pingtai.MainActivity;
import com.dalravex.shengshileyou.privacyview.AppUtil;
import com.dalravex.shengshileyou.privacyview.PrivacyDialog;
import com.dalravex.shengshileyou.privacyview.PrivacyPolicyActivity;
import com.dalravex.shengshileyou.privacyview.SPUtil;
import com.dalravex.shengshileyou.privacyview.TermsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShengShiLeYouSDKAgent extends MainActivity {

	private static final String TAG = "ShengShiLeYouSDKAgent";	
	
	/**
	 * Message codes read by SSLYHandler.handleMessage; SSLYEVENT_INIT is only logged there and
	 * starts nothing.
	 */
	private final static int SSLYEVENT_INIT = 0;
	private final static int SSLYEVENT_LOGIN = 1;
	private final static int SSLYEVENT_SENDROLEDATA = 2;
	private final static int SSLYEVENT_SENDPAY = 3;
	private final static int SSLYEVENT_SWITCHACCOUNT = 4;
	private final static int SSLYEVENT_LOGOUT = 5;
	
	/**
	 * Created in onCreate; every posting method and onDestroy dereference it, so none of them may
	 * run before onCreate.
	 */
	private static SSLYHandler sslyHandler;
	
	/**
	 * Only the GCallback sets this, true on sdk_init_success and false on sdk_init_fail; Init
	 * reads it to choose between showing login and running Init2 again.
	 */
	private static boolean hasInit = false;
	/**
	 * When false, PrientLog prints nothing; direct Log calls elsewhere still print.
	 */
	private static boolean isOpenLog = true;
	static ShengShiLeYouSDKAgent _instance;
	
	/**
	 * Holds the user id from the last sdk_login_success and is forwarded to the game as it
	 * arrives.
	 */
	private static String m_uid = "";
	/**
	 * SharedPreferences keys passed to SPUtil: consent flag, version the consent was given for,
	 * and whether onRegister was already reported.
	 */
	private String SP_PRIVACY = "sp_privacy";
	private String SP_VERSION_CODE = "sp_version_code";
	private String SP_REGISTER = "sp_register";
	/**
	 * Read from AppUtil in check and saved with either consent choice, so check can compare it
	 * against the saved value on the next launch.
	 */
	private long currentVersionCode;
	private boolean isCheckPrivacy = false;
	private long versionCode;

	public static void PrientLog(String TAG,String LOG)
	{
		if(isOpenLog)
			Log.e(TAG,LOG);
	}
	
	/**
	 * Creates a plain instance with new only if onCreate has not yet set _instance; onCreate later
	 * replaces it with the running activity.
	 */
	public static ShengShiLeYouSDKAgent GetInstance()
	{
		PrientLog(TAG,  "java GetInstance");
		if(_instance == null)
		{
			PrientLog(TAG,  "Java......new ShengShiLeYouSDKAgent.....");
			_instance =new ShengShiLeYouSDKAgent();
		}
		Log.e(TAG, "当前线程2=="+ Thread.currentThread().getName());
		PrientLog(TAG,  "Java......GetInstance() success.....");
		return _instance;
	}
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

	   PrientLog(TAG,  "java onCreate");

        // Must run before KuaiShouInit, which reads appid, appname and ChannelNumber through
        // ConfigUtil.getConfig.
        ConfigUtil.ReadConfig(this);

	   //判断是否在主线程
	   Log.e(TAG, "当前线程1=="+ Thread.currentThread().getName());

        //是否已初始化
        hasInit = false;
        // Built with the no-argument Handler constructor on onCreate's thread, so it is bound to
        // the main Looper and handleMessage runs there.
        sslyHandler = new SSLYHandler();
        
        boolean isSimulator = CheckSimulator.isSimulator(this);
        // The game receives "1" for a simulator and "0" otherwise.
        SDKUtility.SendMessage("SetIsSimulatorDevice", isSimulator ? "1" : "0");

	   // Must come before Init2, which passes _instance to BstSDKManager.init.
	   _instance = this;
	   //初始化主线程里面的MainActivity
	   C_MainThreadTools.o_mainActivity =  _instance;
	   // SDK init starts before the consent check, so only the permission, device-info and
	   // analytics steps wait for consent.
	   Init2();
	   //先判断是否已同意隐私协议且是当前版本同意的,否则显示隐私声明弹窗
	   check();
    }

	/**
	 * Consent counts only for the version it was given on. Example: consent stored as true with
	 * version 5, app now at 6, so versionCode != currentVersionCode and the dialog shows again. On
	 * a first launch the defaults false and 0 also lead to showPrivacy.
	 */
	private void check() {
		currentVersionCode = AppUtil.getAppVersionCode(this);//当前版本号
		versionCode = (Long) SPUtil.get(this, SP_VERSION_CODE, 0l);//获取上次保存的版本号
		isCheckPrivacy = (boolean) SPUtil.get(this,SP_PRIVACY, false);
		if (isCheckPrivacy && versionCode == currentVersionCode) {
			//已同意隐私声明,开始SDK初始化
			StartInitSdk();
		} else {
			//显示隐私声明弹窗
			showPrivacy();
		}
	}

	private void showPrivacy() {
		PrivacyDialog dialog = new PrivacyDialog(this);
		// These ids come from the dialog's own layout, so the dialog must already be built when
		// they are looked up.
		TextView contentTextView = dialog.findViewById(R.id.tv_privacy_tips);
		TextView negativeTextView = dialog.findViewById(R.id.btn_exit);
		TextView positiveTextView = dialog.findViewById(R.id.btn_enter);
		dialog.show();

		String content = getResources().getString(R.string.privacy_tips);
		String key1 = getResources().getString(R.string.privacy_tips_key1);
		String key2 = getResources().getString(R.string.privacy_tips_key2);
		//判断显示内容的隐私声明关键字位置
		int start1 = content.indexOf(key1);
		// Both keys must occur in privacy_tips. The spans below use these indexOf positions, and a
		// missing key gives -1.
		int start2 = content.indexOf(key2);
		SpannableString spannableString = new SpannableString(content);
		ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
		//设置关键字的颜色和点击事件
		spannableString.setSpan(foregroundColorSpan1, start1, start1 + key1.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(foregroundColorSpan2, start2, start2 + key2.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The true flag makes 16 a dip size rather than pixels, so the two key phrases render at
		// 16dp.
		AbsoluteSizeSpan absoluteSizeSpan1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? new AbsoluteSizeSpan(16, true) : null;
		AbsoluteSizeSpan absoluteSizeSpan2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? new AbsoluteSizeSpan(16, true) : null;
		spannableString.setSpan(absoluteSizeSpan1, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(absoluteSizeSpan2, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The first key phrase opens TermsActivity and the second opens PrivacyPolicyActivity;
		// updateDrawState drops the underline a link would otherwise get.
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(ShengShiLeYouSDKAgent.this, TermsActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				//去掉下划线
				ds.setUnderlineText(false);
			}
		}, start1, start1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(ShengShiLeYouSDKAgent.this, PrivacyPolicyActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				//去掉下划线
				ds.setUnderlineText(false);
			}
		}, start2, start2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		//去掉点击时的高亮背景
		contentTextView.setHighlightColor(Color.TRANSPARENT);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		contentTextView.setText(spannableString);

		//屏幕宽度百分比适配、对话框宽度高度适配、水平居中
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog takes 80% of the display width. For example, on a 1080px wide display it is
		// 864px wide, and its height follows its content.
		attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attributes.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(attributes);

		//退出游戏
		negativeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Refusing still saves the version with consent false, so the next launch fails
				// check and shows the dialog again before finishing this activity.
				SPUtil.put(ShengShiLeYouSDKAgent.this, SP_VERSION_CODE, currentVersionCode);
				SPUtil.put(ShengShiLeYouSDKAgent.this, SP_PRIVACY, false);
				finish();
			}
		});
		//同意,进入游戏
		positiveTextView.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//保存当前版本号及同意状态
				SPUtil.put(ShengShiLeYouSDKAgent.this, SP_VERSION_CODE, currentVersionCode);
				// Saving the version together with true lets check skip the dialog on later
				// launches until the app version changes.
				SPUtil.put(ShengShiLeYouSDKAgent.this, SP_PRIVACY, true);
				StartInitSdk();
			}
		});
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageResume in onResume so TurboAgent can track time on this page.
		TurboAgent.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		TurboAgent.onPageResume(this);
		BstSDKManager.getInstance().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BstSDKManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TurboAgent.unRegisterOAIDListener();
		// Posts rather than calls, so Logout2 runs after onDestroy returns: the game is sent
		// BackToLogin and SdkLogout is called.
		sslyHandler.sendEmptyMessage(SSLYEVENT_LOGOUT);
	}
	//申请权限及获取设备信息
	public void StartInitSdk(){
		// Every branch ends in GetDeviceInfo, either at once or after a permission result. On API
		// 23 and above, if READ_PHONE_STATE is missing, an explanation dialog appears first.
		// Agreeing leads to the system request, and refusing goes straight to GetDeviceInfo
		// without asking. If the permission is already granted, or the API is below 23,
		// RequestPhonePermission ends in GetDeviceInfo directly. Any exception also falls back to
		// GetDeviceInfo.
		try{
		Activity tempActivity = C_MainThreadTools.S_GetMainActivity();
			if (tempActivity != null)
			{
				List<String> permissionList = new ArrayList<String>();
				//Android 6.0  动态申请权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (tempActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
						permissionList.add(Manifest.permission.READ_PHONE_STATE);
					}
				}
				if (permissionList.size() > 0)
				{
					new AlertDialog.Builder(this).setTitle("设备信息及日志信息权限申请").setMessage("1.为方便您找回丢失的账号密码,保证账号安全,我们将会收集您的设备信息（如IMEI/IMSI/GUID/Android ID/OAID等）;\n" + "2.为保证游戏正常运行,数据风控,我们将收集您在游戏过程中产生的日志信息")
							.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which){
						//继续申请权限
						RequestPhonePermission();
						}
					}).setNegativeButton("拒绝",new  DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int which){
					GetDeviceInfo();
					}
					}).create().show();
				}
				else
				{
					RequestPhonePermission();
				}

			}
			else
			{
				GetDeviceInfo();
			}
	}
		catch (Exception e)
	{
		GetDeviceInfo();

		}
	}
	//权限检测
	public  void RequestPhonePermission(){
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
			checkAndRequestPermission();
		}else{
			GetDeviceInfo();
		}
	}
	/**
	 * When the permission is missing, this ends with the system request, and GetDeviceInfo then
	 * runs from onRequestPermissionsResult. In every other case GetDeviceInfo is called here.
	 */
	private void checkAndRequestPermission(){
		try{
			Activity tempActivity = C_MainThreadTools.S_GetMainActivity();
			if (tempActivity != null)
			{
				List<String> permissionList = new ArrayList<String>();
				//Android 6.0  动态申请权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (tempActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
						permissionList.add(Manifest.permission.READ_PHONE_STATE);
						
					}
				}
				if (permissionList.size()>0){
					String[] permissions = new String[permissionList.size()];
					permissionList.toArray(permissions);
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
						// The request code 1024 is not read back; onRequestPermissionsResult
						// handles every code the same way.
						tempActivity.requestPermissions(permissions,1024);
					}
				}
				else{
					GetDeviceInfo();
				}
			}
			else
			{
				PrientLog(TAG, "C_BaiDuSDKAgent checkAndRequestPermission 失败");
				GetDeviceInfo();
				
			}	
		}catch (Exception e){
			e.printStackTrace();
			GetDeviceInfo();
		}
		
	}
	//权限申请结果
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
		// Neither requestCode nor grantResults decides what happens next. Every result, granted or
		// denied, goes on to GetDeviceInfo and so to KuaiShouInit.
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		for(int i=0;i<permissions.length;i++){
			if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
				break;
			}
		}
		//获取设备信息并初始化快手统计
		GetDeviceInfo();
	}
	/**
	 * Below API 29 the IMEI is read; Android 10 gives apps none. From API 29 on, OAID arrives later
	 * through the listener, and KuaiShouInit does not wait for it.
	 */
	public void GetDeviceInfo(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			//android 10 以下版本,获取imei
			String imei = getImei(this);
			PrientLog(TAG, "imei == " + imei);
		} else {
			//android 10 及以上版本,获取OAID
			OAIDListener();
		}
		// Runs in both branches without waiting for the OAID callback.
		KuaiShouInit();
	}
	
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}
	
	private void OAIDListener() {
		// The listener stays registered until onDestroy calls unRegisterOAIDListener.
		TurboAgent.registerOAIDListener(this, oaid -> {
			new Handler(Looper.getMainLooper()).post(() -> {
				//在主线程输出获取到的OAID
				PrientLog(TAG, "oaid == " + oaid);
			});
		});
	}
	
	public void KuaiShouInit(){
		// Debug mode is always enabled, and onAppActive is reported right after init, once for
		// each pass through GetDeviceInfo.
		TurboConfig config = TurboConfig.TurboConfigBuilder.create(this)
				//app id
				.setAppId(ConfigUtil.getConfig("appid"))
				//app name
				.setAppName(ConfigUtil.getConfig("appname"))
				//app channel
				.setAppChannel(ConfigUtil.getConfig("ChannelNumber")).setEnableDebug(true)
				.build();
		TurboAgent.init(config);
		TurboAgent.onAppActive();
	}

	/**
	 * Once init has succeeded, this goes straight to the login window. Otherwise it starts init
	 * again, which does not open login by itself.
	 */
	public void Init()
	{
		if(hasInit)
		{
			PrientLog(TAG,  "Java Init 1");
			Login();
		}
		else
		{
			PrientLog(TAG,  "Java Init 2");
			Init2();
		}
	}
	
	public void Init2()
	{

		// Each sdk_init_fail calls Init2 again at once, so init repeats until sdk_init_success
		// arrives.
		BstSDKManager.getInstance().init(_instance, new GCallback() {
			@Override
			public void sdk_init_success() {
				hasInit = true;
				PrientLog(TAG,  "Java sdk_init_success");
			}

			@Override
			public void sdk_init_fail() {
				hasInit = false;
				PrientLog(TAG,  "Java sdk_init_fail");
				Init2();//初始化失败后重试
			}

			@Override
			public void sdk_login_success(String user_id) {
				PrientLog(TAG,  "Java sdk_login_success user_id:"+user_id);

				m_uid = user_id;
				// The game receives the user id as the message argument.
				SDKUtility.SendMessage("ReceiveShengShiLeYouLoginInfo", m_uid);
			}

			@Override
			public void sdk_login_fail(int code, String msg) {
				PrientLog(TAG,  "Java sdk_login_fail code:"+code+" reason:"+msg);
				//重新显示登录
				sslyHandler.sendEmptyMessage(SSLYEVENT_LOGIN);
		}

		@Override
		public void sdk_recharge_success(String orderid) {
			PrientLog(TAG,  "Java sdk_recharge_success json:"+ orderid);
		}

		@Override
		public void sdk_logout() {
			PrientLog(TAG,  "Java sdk_logout");
		}

		@Override
		public void sdk_recharge_fail(int code, String msg) {
			PrientLog(TAG,  "Java sdk_recharge_fail code:"+code+" reason:"+msg);
		}

		@Override
		public void show_sdk_webview() {
			PrientLog(TAG,  "Java show_sdk_webview");
		}

		@Override
		public void show_sdk_webview_width(int radio) {
			PrientLog(TAG,  "Java show_sdk_webview_width radio:"+radio);
		}
			@Override
			public void js_create_order_success_callback(String orderid) {
				PrientLog(TAG,  "Java js_create_order_success_callback json:"+ orderid);
			}
			@Override
			public void close_sdk_rechargewindow() {
				PrientLog(TAG,  "Java close_sdk_rechargewindow");
			}

			@Override
			public void hide_sdk_loginwindow() {
				PrientLog(TAG,  "Java hide_sdk_loginwindow");

			}

			@Override
			public void show_float_view(String state) {
				PrientLog(TAG,  "Java show_float_view isShow:"+state);

			}

			@Override
			public void exit_app() {
				PrientLog(TAG,  "Java exit_app");

			}

			@Override
			public void relogin() {
				PrientLog(TAG,  "Java relogin");
				// The game is told to return to login before the SDK account switch is posted.
				SDKUtility.SendMessage("BackToLogin", "1");
				SwitchAccount();
			}
		});
	}
	
	/**
	 * Posts instead of calling SdkShowLogin, so the SDK call runs on the main thread whichever
	 * thread the game calls from.
	 */
	public void Login()
	{
		PrientLog(TAG,  "Java Login ");
		sslyHandler.sendEmptyMessage(SSLYEVENT_LOGIN);
	}
	
	public void Login2()
	{
		PrientLog(TAG,  "Java Login2 ");
		BstSDKManager.getInstance().SdkShowLogin();
	}
	public void Logout()
	{	
		PrientLog(TAG,  "Java Logout ");
		sslyHandler.sendEmptyMessage(SSLYEVENT_LOGOUT);
	}
	
	public void Logout2()
	{	
		PrientLog(TAG,  "Java Logout2 ");
		// The game is notified before SdkLogout is called.
		SDKUtility.SendMessage("BackToLogin", "1");
		BstSDKManager.getInstance().SdkLogout();
	}
	
	public void SwitchAccount()
	{
		PrientLog(TAG,  "Java SwitchAccount ");
		sslyHandler.sendEmptyMessage(SSLYEVENT_SWITCHACCOUNT);
	}
	
	public void SwitchAccount2()
	{
		PrientLog(TAG,  "Java SwitchAccount2 ");
		BstSDKManager.getInstance().SdkChangeAccount();
	}
	
	/**
	 * Packs role data at index 0 and pay data at index 1; the SENDPAY case unpacks them in that
	 * order.
	 */
	public void SendPay(String roledata,String paydata)
	{
		Log.d(TAG, "Java SendPay roledata:"+roledata+" paydata:"+paydata);
		Message msg = new Message();
		msg.what = SSLYEVENT_SENDPAY;
		msg.obj = new String[] {roledata,paydata};
		sslyHandler.sendMessage(msg);
	}

	/**
	 * Every key read here is required: getString throws on a missing key, and the outer catch only
	 * prints it, so no recharge window opens. Text fields are URL-decoded as UTF-8, for example
	 * "a%20b" or "a+b" becomes "a b".
	 */
	public void SendPay2(String roleData,String payData)
	{
		try {
			Log.d(TAG, "Java SendPay2 roledata:"+roleData+" paydata:"+payData);
			
			JSONObject roledata = new JSONObject(roleData);
			GameRoleData role_data = new GameRoleData();
			role_data.setServerId(roledata.getString("serverId"));
			role_data.setServerName(URLDecoder.decode(roledata.getString("serverName"),"utf-8"));
			role_data.setRoleId(roledata.getString("roleId"));
			role_data.setRoleName(URLDecoder.decode(roledata.getString("roleName"),"utf-8"));
			role_data.setRoleLevel(roledata.getString("roleLevel"));
			role_data.setRoleBalance(roledata.getString("roleBalance"));
			role_data.setPartyRoleId(roledata.getString("partyRoleId"));
			role_data.setRolePower(roledata.getString("rolePower"));
			role_data.setVipLevel(roledata.getString("vipLevel"));
			role_data.setRoleGender(URLDecoder.decode(roledata.getString("roleGender"),"utf-8"));
			role_data.setPartyName(URLDecoder.decode(roledata.getString("partyName"),"utf-8"));
			role_data.setProfessionId(roledata.getString("professionId"));
			role_data.setProfession(URLDecoder.decode(roledata.getString("profession"),"utf-8"));
			role_data.setFriendList("[]");
			role_data.setEventName(URLDecoder.decode(roledata.getString("eventName"),"utf-8"));
			
			JSONObject paydata = new JSONObject(payData);
			OrderInfo order = new OrderInfo();
			order.setCpOrderID(paydata.getString("cpOrderID"));
			// amount must parse as a float, for example "6.00" gives 6.0f. The same string is
			// parsed again for onPay.
			order.setAmount(Float.parseFloat(paydata.getString("amount")));
			//上报支付事件
			TurboAgent.onPay(Float.parseFloat(paydata.getString("amount")));
			order.setCount(Integer.parseInt(paydata.getString("count")));
			order.setGoodsID(paydata.getString("goodsID"));
			order.setGoodsName(URLDecoder.decode(paydata.getString("goodsName"),"utf-8"));
			order.setGoodsDesc(URLDecoder.decode(paydata.getString("goodsDesc"),"utf-8"));
			order.setExtrasParams(URLDecoder.decode(paydata.getString("extrasParams"),"utf-8"));
			
			String timeStr = paydata.getString("timeStamp");
			String sign = paydata.getString("sign");
			try {
				BstSDKManager.getInstance().SdkShowRecharge(role_data, order, timeStr, sign);
			} catch (UnsupportedEncodingException e) {
				// The wrapping RuntimeException is caught by the outer catch (Exception) below, so
				// it is printed and goes no further.
				throw new RuntimeException(e);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void SendRoleData(String data)
	{
		Log.d(TAG, "Java SendRoleData data:"+data);
		Message msg = new Message();
		msg.what = SSLYEVENT_SENDROLEDATA;
		msg.obj = new String[] {data};
		sslyHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the same role fields as SendPay2, with the friend list fixed to "[]". An analytics
	 * event, chosen by eventName, is sent before the upload, so a parse failure in that step also
	 * skips SdkUploadGameRoleInfo.
	 */
	public void SendRoleData2(String data)
	{
		try {
			Log.d(TAG, "Java SendRoleData2 data:"+data);
			JSONObject roledata = new JSONObject(data);
			GameRoleData role_data = new GameRoleData();
			role_data.setServerId(roledata.getString("serverId"));
			role_data.setServerName(URLDecoder.decode(roledata.getString("serverName"),"utf-8"));
			role_data.setRoleId(roledata.getString("roleId"));
			role_data.setRoleName(URLDecoder.decode(roledata.getString("roleName"),"utf-8"));
			role_data.setRoleLevel(roledata.getString("roleLevel"));
			role_data.setRoleBalance(roledata.getString("roleBalance"));
			role_data.setPartyRoleId(roledata.getString("partyRoleId"));
			role_data.setRolePower(roledata.getString("rolePower"));
			role_data.setVipLevel(roledata.getString("vipLevel"));
			role_data.setRoleGender(URLDecoder.decode(roledata.getString("roleGender"),"utf-8"));
			role_data.setPartyName(URLDecoder.decode(roledata.getString("partyName"),"utf-8"));
			
			role_data.setProfessionId(roledata.getString("professionId"));
			role_data.setProfession(URLDecoder.decode(roledata.getString("profession"),"utf-8"));
			role_data.setFriendList("[]");
			String name = URLDecoder.decode(roledata.getString("eventName"),"utf-8");
			role_data.setEventName(name);
			// Matching is on the exact decoded event name. Any other name is only uploaded, with
			// no Kuaishou event. 登录 reports the registration only the first time on this device.
			if (name.equals("创角"))
			{
				// The role name is decoded again here, in the same way as the value passed to
				// setRoleName.
				TurboAgent.onGameCreateRole(URLDecoder.decode(roledata.getString("roleName"),"utf-8"));
			}
			else if (name.equals("登录"))
			{
				if (!(boolean) SPUtil.get(this, SP_REGISTER, false))
				{
					TurboAgent.onRegister();
					SPUtil.put(this, SP_REGISTER, true);
				}
			}
			else if (name.equals("升级"))
			{
				// roleLevel must be an integer string. For example "12" reports 12, while "12.5"
				// throws, and the role info is then not uploaded.
				TurboAgent.onGameUpgradeRole(Integer.parseInt(roledata.getString("roleLevel")));
			}
			try {
				BstSDKManager.getInstance().SdkUploadGameRoleInfo(role_data);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * As an inner class, each handler calls the methods of the activity that created it. In
	 * onCreate that is the same object as _instance.
	 */
	public class SSLYHandler extends Handler
	{
		public SSLYHandler()
		{
			PrientLog(TAG,  "Java SSLYHandler New");
		}
		public SSLYHandler(Looper looper)
		{
			super(looper);
			PrientLog(TAG,  "Java SSLYHandler New Looper");
		}
		
		@Override
		public void handleMessage(Message msg) {		
			super.handleMessage(msg);
			// SSLYEVENT_INIT and unknown codes do nothing beyond logging.
			switch (msg.what) {
			case SSLYEVENT_INIT:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_INIT");
				break;
				
			case SSLYEVENT_LOGIN:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_LOGIN 1");
				Login2();
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_LOGIN 2");
				break;
				
			case SSLYEVENT_SENDROLEDATA:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SENDROLEDATA 1");
				// msg.obj must be the String[] built by SendRoleData; any other type fails this
				// cast.
				String[] datas = (String[])msg.obj;
				SendRoleData2(datas[0]);
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SENDROLEDATA 2");
				break;
				
			case SSLYEVENT_SENDPAY:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SENDPAY 1");
				// Index 0 is the role JSON and index 1 the pay JSON, as SendPay packs them.
				String[] d = (String[])msg.obj;
				SendPay2(d[0],d[1]);
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SENDPAY 2");
				break;
				
			case SSLYEVENT_SWITCHACCOUNT:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SWITCHACCOUNT 1");
				SwitchAccount2();
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_SWITCHACCOUNT 2");
				break;
				
			case SSLYEVENT_LOGOUT:
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_LOGOUT 1");
				Logout2();
				PrientLog(TAG,  "Java SSLYHandler SSLYEVENT_LOGOUT 2");
				break;

			default:
				break;
			}
		}
	}
}
