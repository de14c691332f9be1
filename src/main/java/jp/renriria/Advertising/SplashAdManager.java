/*
 * Decides whether an optional full-screen ad shows, and always ends in the listener's onClose,
 * whether or not an ad showed, so the game resumes on one callback. Each ad path first hides the
 * native banner and leaves showing it again to the listener.
 */
package jp.renriria.Advertising;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.renriria.Advertising.Providers.HeyzapHepler;

public class SplashAdManager {

	// An optional ad shows on every AD_INTERVAL-th game.
	private static final int AD_INTERVAL = 3;

	public interface SplashAdListener {
		void onClose();
	}

	public static void showOptionalAd(Activity activity, int adCount, SplashAdListener listener) {
		// With AD_INTERVAL 3, counts 3, 6 and 9 show an ad, while 0, 4 and negative counts go
		// straight to onClose.
		if (adCount > 0 && adCount % AD_INTERVAL == 0) {
			showOptionalAdRank(activity, listener);
		} else {
			// When no ad shows, the listener runs at once on the caller's thread.
			listener.onClose();
		}
	}

	// While an ad shows, the native banner is hidden; the listener shows it again.
	public static void showOptionalAdRank(Activity activity, final SplashAdListener listener) {
		SceneManager.setNativeBannerHidden(activity);
		// onHide fires when the interstitial is dismissed, so onClose comes only after the ad is
		// gone.
		HeyzapHepler.showInterstitial(activity, "optional", new HeyzapAds.OnHideListener() {
			public void onHide() {
				listener.onClose();
			}
		});
	}

	public static void showIMobileOptionalAd(final Activity activity, final SplashAdListener listener) {
		SceneManager.setNativeBannerHidden(activity);
		// The banner hide is posted before this runnable, or runs at once on the UI thread, so it
		// always takes effect before the ad opens.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ImobileSdkAd.showFullScreen(activity, new ImobileSdkAd.OnCloseListener() {
					public void onAdCloseCompleted() {
						listener.onClose();
					}
				});
			}
		});
	}
}
