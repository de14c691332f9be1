/*
 * Stand-in for cocos2d-x's Cocos2dxHelper: ends the process, and reads and writes integers in the game's
 * saved data, the preferences file of the engine's UserDefault.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

	private static SharedPreferences sPreferences;

	static void init(Context context) {
		sPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	public static void terminateProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return sPreferences.getInt(key, defaultValue);
	}

	public static void setIntegerForKey(String key, int value) {
		sPreferences.edit().putInt(key, value).commit();
	}
}
