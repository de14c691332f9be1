/*
 * Stand-in for the i-mobile ad SDK; ad services are not rebuilt. The banner is a solid placeholder with a
 * word on it in the given ViewGroup; the full-screen ad is the Heyzap stand-in's placeholder dialog.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import com.heyzap.sdk.ads.HeyzapAds;

public class ImobileSdkAd {

	private static final String TAG = "ImobileSdkAd";

	public interface OnCloseListener {
		void onAdCloseCompleted();
	}

	public static void showBanner(Activity activity, ViewGroup view) {
		view.addView(HeyzapAds.placeholder(activity, "i-mobile banner", Color.rgb(0, 90, 160), null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void showFullScreen(Activity activity, final OnCloseListener listener) {
		HeyzapAds.showPlaceholder(activity, "i-mobile", Color.rgb(0, 120, 60), new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				listener.onAdCloseCompleted();
			}
		});
	}

	public static void start() {
		Log.d(TAG, "start");
	}

	public static void stop() {
		Log.d(TAG, "stop");
	}

	public static void activityDestroy() {
		Log.d(TAG, "activityDestroy");
	}
}
