/*
 * Writes each message as "name: value".
 */
package com.sdk;

import android.util.Log;

/**
 * Stand-in for the game engine's side of the bridge, which is not part of this project: it logs
 * each message that the game would receive.
 */
public class SDKUtility {

	public static void SendMessage(String name, String value)
	{
		Log.i("SDKUtility", name + ": " + value);
	}
}
