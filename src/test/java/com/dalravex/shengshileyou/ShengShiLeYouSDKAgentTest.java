package com.dalravex.shengshileyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.units.GCallback;
import com.dalravex.shengshileyou.privacyview.PrivacyDialog;
import com.dalravex.shengshileyou.privacyview.PrivacyPolicyActivity;
import com.dalravex.shengshileyou.privacyview.SPUtil;
import com.dalravex.shengshileyou.privacyview.TermsActivity;
import com.m3sdk.common.Tools.C_MainThreadTools;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShengShiLeYouSDKAgentTest {

	/**
	 * Kept so a test can drive the later pause, stop and destroy steps of the activity that start
	 * built.
	 */
	private ActivityController<ShengShiLeYouSDKAgent> controller;

	/**
	 * setup runs create, start, post-create and resume, then idle runs what those steps posted;
	 * calling it twice in one test builds a second activity, and the field then holds the newest.
	 */
	private ShengShiLeYouSDKAgent start() {
		controller = Robolectric.buildActivity(ShengShiLeYouSDKAgent.class).setup();
		idle();
		return controller.get();
	}

	/** Starts with consent already given for this versionCode (1 in the manifest). */
	private ShengShiLeYouSDKAgent startConsented() {
		// Start-up reads these two keys to decide whether to show the PrivacyDialog, as
		// consentCountsOnlyForTheVersionItWasGivenIn shows; the version must be a Long, because
		// SPUtil.put would store an int 1 as the string "1".
		Application app = RuntimeEnvironment.getApplication();
		SPUtil.put(app, "sp_version_code", 1L);
		SPUtil.put(app, "sp_privacy", true);
		return start();
	}

	/**
	 * Runs every task already queued on the main looper; clicks and SDK callbacks that post work
	 * need it before anything is asserted.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * ShadowLog keeps every line of the test, so a match may come from any earlier step, not only
	 * the last call.
	 */
	private static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * Used where a call must happen a set number of times; matching is by substring, so the tag
	 * keeps "init" from matching lines of other SDKs.
	 */
	private static int count(String tag, String text) {
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}

	private static void login(String account) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Numeric fields go as the string "5", while text fields and eventName are URL-encoded in
	 * UTF-8, with the space in "张 三" encoded as a plus sign; the later checks for "张 三" in the
	 * logs therefore prove the agent decodes them.
	 */
	private static String role(String eventName) throws Exception {
		JSONObject role = new JSONObject();
		for (String key : new String[] {"serverId", "roleId", "roleLevel", "roleBalance", "partyRoleId", "rolePower",
				"vipLevel", "professionId"}) {
			role.put(key, "5");
		}
		for (String key : new String[] {"serverName", "roleName", "roleGender", "partyName", "profession"}) {
			role.put(key, URLEncoder.encode("张 三", "utf-8"));
		}
		role.put("eventName", URLEncoder.encode(eventName, "utf-8"));
		return role.toString();
	}

	/**
	 * Every field is a string and only goodsName is encoded; the agent must turn amount "6.5" and
	 * count "1" into numbers for onPay and OrderInfo.
	 */
	private static JSONObject pay() throws Exception {
		return new JSONObject().put("cpOrderID", "order-7").put("amount", "6.5").put("count", "1")
				.put("goodsID", "g1").put("goodsName", URLEncoder.encode("元宝 60", "utf-8"))
				.put("goodsDesc", "desc").put("extrasParams", "x").put("timeStamp", "1700000000").put("sign", "abc");
	}

	@Test
	public void startTellsTheGameTheDeviceKindAndInitsTheSdk() {
		ShengShiLeYouSDKAgent agent = start();
		// The default Robolectric build values are expected to match no emulator marker, so the
		// game is told 0.
		assertTrue(logged("SDKUtility", "SetIsSimulatorDevice: 0"));
		assertTrue(logged("ShengShiLeYouSDKAgent", "Java sdk_init_success"));
		// The agent must store itself in C_MainThreadTools during start-up.
		assertEquals(agent, C_MainThreadTools.S_GetMainActivity());

		// The earlier "0" line stays in the log, so the test only checks that a "1" line now
		// exists after the second start.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
		start();
		assertTrue(logged("SDKUtility", "SetIsSimulatorDevice: 1"));
	}

	@Test
	public void enterSavesConsentAndGoesOnToTheDeviceInfoRequest() {
		start();
		PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
		// Enter must store the manifest versionCode with consent, close the dialog and, once the
		// looper runs, show the device-info request as an AlertDialog.
		dialog.findViewById(R.id.btn_enter).performClick();
		idle();
		Application app = RuntimeEnvironment.getApplication();
		// Typed defaults make SPUtil.get use getLong and getBoolean, which would throw if the
		// values had been stored as strings, so these lines check the stored types too.
		assertEquals(1L, SPUtil.get(app, "sp_version_code", 0L));
		assertEquals(true, SPUtil.get(app, "sp_privacy", false));
		assertFalse(dialog.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitSavesRefusalAndFinishes() {
		ShengShiLeYouSDKAgent agent = start();
		// No idle is run: the refusal record and finish must happen inside the click itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(1L, SPUtil.get(app, "sp_version_code", 0L));
		assertEquals(false, SPUtil.get(app, "sp_privacy", true));
		assertTrue(agent.isFinishing());
		// No AlertDialog was ever shown, so the device-info request never follows a refusal.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void consentCountsOnlyForTheVersionItWasGivenIn() {
		startConsented();
		// With consent stored for versionCode 1, start-up shows no PrivacyDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);

		// Only the stored version changes while sp_privacy stays true, so the dialog coming back
		// proves consent is bound to the version it was given in.
		SPUtil.put(RuntimeEnvironment.getApplication(), "sp_version_code", 0L);
		start();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
	}

	@Test
	public void theBlueKeysOpenTheTermsAndThePrivacyPolicy() {
		ShengShiLeYouSDKAgent agent = start();
		TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips);
		Spanned text = (Spanned) tips.getText();
		// The arrays pair up by index: key1 opens TermsActivity with terms_text, and key2 opens
		// PrivacyPolicyActivity with privacy_policy_text.
		int[] keys = {R.string.privacy_tips_key1, R.string.privacy_tips_key2};
		List<Class<? extends Activity>> pages = List.of(TermsActivity.class, PrivacyPolicyActivity.class);
		int[] docs = {R.string.terms_text, R.string.privacy_policy_text};
		for (int i = 0; i < 2; i++) {
			// Finds each key phrase in the tips text and checks the spans on its first character,
			// which must carry both the blue colour and a click handler.
			int start = text.toString().indexOf(agent.getString(keys[i]));
			assertEquals(agent.getColor(R.color.colorBlue),
					text.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
			text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tips);
			// The shadow records the started intent instead of launching it, so the click must
			// start its page by explicit component.
			Intent intent = shadowOf(agent).getNextStartedActivity();
			assertEquals(pages.get(i).getName(), intent.getComponent().getClassName());
			// Launches that page with the same intent and compares its only child of the content
			// view with the matching document string.
			ViewGroup content = Robolectric.buildActivity(pages.get(i), intent).setup().get().findViewById(android.R.id.content);
			assertEquals(agent.getString(docs[i]), ((TextView) content.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void agreeingAsksForThePhonePermissionThenStartsKuaishou() {
		ShengShiLeYouSDKAgent agent = startConsented();
		// With consent stored, the newest AlertDialog is the device-info request; its positive
		// button must request READ_PHONE_STATE before any TurboAgent call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(agent).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
		// TurboAgent must not be started while the permission answer is pending.
		assertFalse(logged("TurboAgent", "init"));

		// Robolectric answers no permission request on its own, so the test calls the result
		// callback with a grant; the init line then shows the app id, name and channel the agent
		// passed.
		agent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(logged("TurboAgent", "registerOAIDListener"));
		assertTrue(logged("TurboAgent", "init debug=true appId=10001 appName=game channel=1"));
		assertTrue(logged("TurboAgent", "onAppActive appId=10001"));
	}

	@Test
	public void refusingStartsKuaishouWithoutAsking() {
		ShengShiLeYouSDKAgent agent = startConsented();
		// Android 10 gives apps no IMEI, so the OAID listener is the device id there.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// A refusal requests no permission, yet TurboAgent still registers the OAID listener and
		// starts with the same settings.
		assertNull(shadowOf(agent).getLastRequestedPermission());
		assertTrue(logged("TurboAgent", "registerOAIDListener"));
		assertTrue(logged("TurboAgent", "init debug=true appId=10001 appName=game channel=1"));
		assertTrue(logged("TurboAgent", "onAppActive"));
	}

	@Test
	public void initLogsInWhenTheSdkIsReadyElseRestartsSdkInit() {
		ShengShiLeYouSDKAgent agent = start();
		// Right after start the SDK is ready, so Init must open the login window, and the account
		// from login reaches the game.
		agent.Init();
		idle();
		login("player1");
		assertTrue(logged("SDKUtility", "ReceiveShengShiLeYouLoginInfo: player1"));

		// Clearing the agent's hasInit flag makes the second Init run BstSDKManager.init again
		// instead of showing login, so init appears twice while SdkShowLogin stays at one.
		ReflectionHelpers.setStaticField(ShengShiLeYouSDKAgent.class, "hasInit", false);
		agent.Init();
		idle();
		assertEquals(2, count("BstSDKManager", "init"));
		assertEquals(1, count("BstSDKManager", "SdkShowLogin"));
	}

	@Test
	public void anEmptyAccountShowsTheLoginAgain() {
		ShengShiLeYouSDKAgent agent = start();
		agent.Login();
		idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		login("");
		assertFalse(logged("SDKUtility", "ReceiveShengShiLeYouLoginInfo"));
		// assertNotSame shows that a second dialog was built and the first one was not simply kept
		// open.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void logoutSendsBackToLoginAndLogsTheSdkOut() {
		// Logout must send the game BackToLogin with value 1 and log the SDK out.
		start().Logout();
		idle();
		assertTrue(logged("SDKUtility", "BackToLogin: 1"));
		assertTrue(logged("BstSDKManager", "SdkLogout"));
	}

	@Test
	public void switchAccountAndTheSdksReloginChangeTheAccount() {
		ShengShiLeYouSDKAgent agent = start();
		agent.SwitchAccount();
		idle();
		assertTrue(logged("BstSDKManager", "SdkChangeAccount"));
		assertFalse(logged("SDKUtility", "BackToLogin"));

		GCallback sdk = ReflectionHelpers.getField(BstSDKManager.getInstance(), "callback");
		sdk.relogin();
		idle();
		// relogin must send the game back to login and run change-account again, so each of those
		// calls now appears twice.
		assertTrue(logged("SDKUtility", "BackToLogin: 1"));
		assertEquals(2, count("BstSDKManager", "SdkChangeAccount"));
		assertEquals(2, count("BstSDKManager", "SdkShowLogin"));
	}

	@Test
	public void roleDataIsDecodedReportedAndUploaded() throws Exception {
		ShengShiLeYouSDKAgent agent = start();
		// Four role messages go in: a create, two logins and a level-up. All four are uploaded,
		// but onRegister must appear only once across them.
		agent.SendRoleData(role("创角"));
		agent.SendRoleData(role("登录"));
		agent.SendRoleData(role("登录"));
		agent.SendRoleData(role("升级"));
		idle();
		assertTrue(logged("TurboAgent", "onGameCreateRole 张 三"));
		assertEquals(1, count("TurboAgent", "onRegister"));
		// roleLevel "5" must reach onGameUpgradeRole as the int 5.
		assertTrue(logged("TurboAgent", "onGameUpgradeRole 5"));
		assertTrue(logged("BstSDKManager", "roleName=张 三"));
		assertTrue(logged("BstSDKManager", "eventName=升级"));
		assertEquals(4, count("BstSDKManager", "SdkUploadGameRoleInfo"));
	}

	@Test
	public void badRoleDataUploadsNothing() throws Exception {
		ShengShiLeYouSDKAgent agent = start();
		JSONObject missing = new JSONObject(role("登录"));
		// A role without profession and a string that is not JSON must both stop before the SDK,
		// and SendRoleData must not throw for either.
		missing.remove("profession");
		agent.SendRoleData(missing.toString());
		agent.SendRoleData("{not json");
		idle();
		assertFalse(logged("BstSDKManager", "SdkUploadGameRoleInfo"));
	}

	@Test
	public void payReportsTheAmountAndOpensAnUnpaidRecharge() throws Exception {
		ShengShiLeYouSDKAgent agent = start();
		agent.SendPay(role("充值"), pay().toString());
		idle();
		assertTrue(logged("TurboAgent", "onPay 6.5"));
		assertTrue(logged("BstSDKManager", "goodsName=元宝 60"));
		assertTrue(logged("BstSDKManager", "roleName=张 三"));
		assertTrue(logged("BstSDKManager", "timeStamp=1700000000 sign=abc"));
		assertTrue(logged("ShengShiLeYouSDKAgent", "Java sdk_recharge_fail"));

		// Without sign, the second payment must stop before the recharge window, so
		// SdkShowRecharge stays at one.
		JSONObject missing = pay();
		missing.remove("sign");
		agent.SendPay(role("充值"), missing.toString());
		idle();
		assertEquals(1, count("BstSDKManager", "SdkShowRecharge"));
	}

	@Test
	public void pageLifecycleReachesBothSdksAndDestroyLogsOut() {
		start();
		// Resume reaches both SDKs during start; later, pause reaches TurboAgent and stop reaches
		// BstSDKManager.
		assertTrue(logged("TurboAgent", "onPageResume ShengShiLeYouSDKAgent"));
		assertTrue(logged("BstSDKManager", "onResume"));
		controller.pause().stop();
		assertTrue(logged("TurboAgent", "onPagePause ShengShiLeYouSDKAgent"));
		assertTrue(logged("BstSDKManager", "onStop"));
		// Destroy must unregister the OAID listener and log out, and the logout also sends the
		// game back to login.
		controller.destroy();
		idle();
		assertTrue(logged("TurboAgent", "unRegisterOAIDListener"));
		assertTrue(logged("SDKUtility", "BackToLogin: 1"));
		assertTrue(logged("BstSDKManager", "SdkLogout"));
	}
}
