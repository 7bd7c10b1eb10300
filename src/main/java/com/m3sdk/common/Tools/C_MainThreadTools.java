/*
 * A static slot for one Activity, returned unchanged by S_GetMainActivity and null until assigned.
 */
package com.m3sdk.common.Tools;

import android.app.Activity;

/**
 * Holds the game's main activity, which the agent sets in onCreate.
 */
public class C_MainThreadTools {

	public static Activity o_mainActivity;

	public static Activity S_GetMainActivity()
	{
		return o_mainActivity;
	}
}
