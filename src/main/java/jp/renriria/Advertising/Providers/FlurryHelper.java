/*
 * Sends analytics events to Flurry and writes the status each logEvent call returns to the debug
 * log, which is how the tests see that an event was recorded.
 */
package jp.renriria.Advertising.Providers;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryHelper {

	private static final String TAG = "FlurryHelper";

	public static void reportFlurryWithGameCount(int gameCount) {
		Map<String, String> params = new HashMap<String, String>();
		// Flurry parameters are strings, so the count is converted; every count goes under the
		// same event name.
		params.put("GameCount", String.valueOf(gameCount));
		Log.d(TAG, "reportFlurryWithGameCount: " + FlurryAgent.logEvent("GAME_COUNT", params));
	}

	public static void reportFlurryWithEvent(String eventName) {
		Log.d(TAG, "reportFlurryWithEvent: " + FlurryAgent.logEvent(eventName));
	}
}
