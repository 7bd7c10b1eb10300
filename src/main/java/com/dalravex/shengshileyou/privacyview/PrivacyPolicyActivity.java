/*
 * Shows the privacy_policy_text string in one TextView that fills the screen; the starting intent
 * is not read.
 */
package com.dalravex.shengshileyou.privacyview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalravex.shengshileyou.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in code, so this TextView is the only child of android.R.id.content, which the
		// test reads back.
		TextView text = new TextView(this);
		text.setText(R.string.privacy_policy_text);
		setContentView(text);
	}
}
