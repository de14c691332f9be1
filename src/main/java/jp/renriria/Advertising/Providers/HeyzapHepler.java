/*
 * Shows Heyzap interstitials on the UI thread, so code on the game's thread can call it directly.
 */
package jp.renriria.Advertising.Providers;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;

public class HeyzapHepler {

	public static void showInterstitialHouseAd(Activity activity) {
		// No listener is passed, so the caller hears nothing back when the house ad closes.
		showInterstitial(activity, "house", null);
	}

	public static void showInterstitial(final Activity activity, final String tag, final HeyzapAds.OnHideListener listener) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				HeyzapAds.showInterstitial(activity, tag, listener);
			}
		});
	}
}
