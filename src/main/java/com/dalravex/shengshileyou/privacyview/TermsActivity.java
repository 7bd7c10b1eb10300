/*
 * Shows the terms_text string as the only TextView of the activity; nothing from the intent is
 * used.
 */
package com.dalravex.shengshileyou.privacyview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalravex.shengshileyou.R;

/**
 * Shows the terms of use.
 */
public class TermsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.terms_text);
		setContentView(text);
	}
}
