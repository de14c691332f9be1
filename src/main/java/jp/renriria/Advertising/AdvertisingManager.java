/*
 * Connects the activity's lifecycle callbacks to the analytics and ad SDKs. Creation starts Flurry
 * and builds the bottom banner. Start and stop open and close a Flurry session, and resume, pause
 * and destroy drive the i-mobile SDK. Focus and back events go to the window and the game. The
 * banner frame built here is handed to SceneManager, which owns showing, hiding and sizing it, so
 * doOnCreate must run before any scene or ad call dereferences it.
 */
package jp.renriria.Advertising;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.renriria.UnfairEscape.R;
import jp.renriria.UnfairEscape.UnfairEscape;

public class AdvertisingManager {

	public static void doOnCreate(Activity activity, FrameLayout layout) {
		// Flurry is configured with the key from the app's string resources, with SDK logging
		// turned on.
		new FlurryAgent.Builder().withLogEnabled(true).build(activity, activity.getString(R.string.flurry_key));

		// The native banner waits, hidden, at the bottom of the game frame until the first scene.
		FrameLayout banner = new FrameLayout(activity);
		banner.setVisibility(View.GONE);
		layout.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The i-mobile ad view goes inside the hidden frame, so showing or hiding the frame shows
		// or hides the ad with it.
		ImobileSdkAd.showBanner(activity, banner);
		// SceneManager later resizes and toggles this frame, not the ad view inside it.
		SceneManager.nativeBanner = banner;
	}

	public static void doOnStart(Activity activity) {
		// Paired with doOnStop, so one Flurry session covers each period the activity is started.
		FlurryAgent.onStartSession(activity);
	}

	public static void doOnStop(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public static void doOnResume(Activity activity) {
		ImobileSdkAd.start();
	}

	public static void doOnPause(Activity activity) {
		ImobileSdkAd.stop();
	}

	public static void doOnDestroy(Activity activity) {
		ImobileSdkAd.activityDestroy();
	}

	public static void doOnWindowFocusChanged(Activity activity, boolean hasFocus) {
		// The system bars come back while another window has focus, so fullscreen is set again on return.
		if (hasFocus) {
			// The LAYOUT flags keep the layout as if the bars were gone, so the game frame does
			// not resize when they appear. With sticky immersive mode a swipe only shows the bars
			// briefly.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public static void doOnBackPressed(Activity activity) {
		// Only a close event goes to the game; nothing here finishes the activity, so what back
		// does is up to the game.
		UnfairEscape.pushCloseEvent();
	}
}
