/*
 * Builds the agent activity through create to resume, runs the queued main-looper work, then
 * prints the activity's class name and the texts of the newest dialog if it still shows; logs go
 * to standard out because ShadowLog.stream is set first.
 */
package com.dalravex.shengshileyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would and prints its log and what the screen then shows.
 * Run it with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ShengShiLeYouSDKAgent agent = Robolectric.buildActivity(ShengShiLeYouSDKAgent.class).setup().get();
		// Tasks posted to the main looper during start-up, such as a dialog shown later, run only
		// here.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== screen: " + agent.getLocalClassName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog:");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * Walks the view tree depth first and prints each non-empty TextView in child order; buttons
	 * are TextViews, so their labels print too.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
