/*
 * Passes activity creation, resume and pause to the Heyzap SDK, and requests a video once on
 * create, before the player asks for a hint.
 */
package jp.renriria.Incentive;

import android.app.Activity;
import android.widget.FrameLayout;

import com.heyzap.sdk.ads.HeyzapAds;

public class IncentiveManager {

	public static void doOnCreate(Activity activity, FrameLayout layout) {
		HeyzapAds.fetchVideo(activity);
	}

	public static void doOnResume(Activity activity) {
		HeyzapAds.onResume(activity);
	}

	public static void doOnPause(Activity activity) {
		HeyzapAds.onPause(activity);
	}
}
