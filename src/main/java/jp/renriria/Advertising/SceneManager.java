/*
 * Holds the native banner view and the game's design size, and shows, hides and scales the banner
 * on the UI thread when the game enters a scene or a full-screen ad opens.
 * AdvertisingManager.doOnCreate sets the banner and setWindowSize sets the size. Both are static
 * and shared with SplashAdManager, which hides the banner around its ads and relies on a listener
 * to show it again.
 */
package jp.renriria.Advertising;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SceneManager {

	private static final String TAG = "SceneManager";
	// The native banner's height in the game's design units.
	private static final float BANNER_HEIGHT = 100f;

	/**
	 * Package-private so AdvertisingManager can set it; it stays null until doOnCreate runs.
	 */
	static View nativeBanner = null;
	/**
	 * Zero means the design size is not yet known; the banner then keeps its wrap_content height.
	 */
	private static float windowX = 0;
	private static float windowY = 0;

	public static void setWindowSize(Activity activity, float x, float y) {
		windowX = x;
		windowY = y;
	}

	public static void setScene(Activity activity, int nId) {
		Log.d(TAG, "setScene: " + nId);
		// Every scene, whatever its id, shows the banner and recomputes its height from the
		// frame's current size.
		setNativeBannerVisible(activity);
	}

	public static void setNativeBannerVisible(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The game is scaled to fit the frame, and the banner with it; before the design size is known
				// the banner keeps its own height.
				if (windowX > 0 && windowY > 0) {
					View frame = (View) nativeBanner.getParent();
					ViewGroup.LayoutParams params = nativeBanner.getLayoutParams();
					// The min keeps the whole design inside the frame. For example, a 320x470
					// frame with a 640x1136 design gives min(0.5, 0.4137) = 0.4137, and 100 times
					// that truncates to 41 px.
					params.height = (int) (BANNER_HEIGHT * Math.min(frame.getWidth() / windowX, frame.getHeight() / windowY));
					nativeBanner.setLayoutParams(params);
				}
				nativeBanner.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Package-private, so only the ad code here hides the banner; setNativeBannerVisible shows it
	 * again.
	 */
	static void setNativeBannerHidden(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				nativeBanner.setVisibility(View.GONE);
			}
		});
	}
}
