/*
 * Loads config.properties from the assets into one static Properties shared by the whole process;
 * ReadConfig must run before getConfig, which returns null for any key not loaded.
 */
package com.dalravex.shengshileyou;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings that ship in the app's assets (config.properties).
 */
public class ConfigUtil {

	private static final String CONFIG_FILE = "config.properties";
	private static final Properties config = new Properties();

	public static void ReadConfig(Context context)
	{
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			config.load(in);
		} catch (Exception e) {
			// A missing asset is only printed, so start-up goes on and later lookups read null.
			e.printStackTrace();
		}
	}

	public static String getConfig(String key)
	{
		return config.getProperty(key);
	}
}
