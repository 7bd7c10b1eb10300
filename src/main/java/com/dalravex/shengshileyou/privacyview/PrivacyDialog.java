/*
 * Inflates the dialog_privacy layout in the constructor, so its views can be found as soon as the
 * dialog exists.
 */
package com.dalravex.shengshileyou.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.dalravex.shengshileyou.R;

/**
 * The consent dialog; the agent fills its tips and sets its two buttons.
 */
public class PrivacyDialog extends Dialog {

	public PrivacyDialog(Context context)
	{
		super(context);
		setContentView(R.layout.dialog_privacy);
	}
}
