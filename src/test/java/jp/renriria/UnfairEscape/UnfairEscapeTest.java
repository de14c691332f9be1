/*
 * Drives UnfairEscape through Robolectric the way the native game would, calling its static entry
 * points and checking what they reach. It checks the game frame's views, dialogs, started
 * activities, saved hints, permission requests, the recorder and the log lines the SDK stubs
 * write. Each test starts from a fresh activity set up in launch. Robolectric's shadows stand in
 * for system services, so results are read back through shadowOf, ShadowDialog and ShadowLog.
 */
package jp.renriria.UnfairEscape;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heyzap.sdk.ads.VideoActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UnfairEscape's static methods as the game calls them, on the activity as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class UnfairEscapeTest {

	private ActivityController<UnfairEscape> controller;
	private UnfairEscape activity;
	/**
	 * Shadow of the activity, used to read the intents it started and to feed results back to it.
	 */
	private ShadowActivity started;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(UnfairEscape.class).setup();
		activity = controller.get();
		started = shadowOf(activity);
	}

	private ViewGroup gameFrame() {
		// The first child of the content view is the game frame that Cocos2dxActivity sets as
		// content.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private int bannerVisibility() {
		// The banner is taken as the frame's last child, which holds both before and after the
		// splash is removed.
		return gameFrame().getChildAt(gameFrame().getChildCount() - 1).getVisibility();
	}

	private static ViewGroup adPanel() {
		// The latest dialog's content is a stubbed ad's placeholder panel: child 0 is its word and
		// child 1 its Close button.
		return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The word on the ad that shows, or null when none does. */
	private static String shownAd() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog is still the latest one, so isShowing tells an open ad from a closed
		// one.
		return dialog == null || !dialog.isShowing() ? null : ((TextView) adPanel().getChildAt(0)).getText().toString();
	}

	private static void click(View button) {
		button.performClick();
		// Dismiss listeners and posted UI work run only once the main looper idles, so every click
		// is followed by an idle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String logs(String tag) {
		// Joins the messages under one tag into a list string such as [start, stop,
		// activityDestroy], so one assert checks order and count.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList().toString();
	}

	private static int hints() {
		// Reads the same key, with the same default of 0, that HintHelper writes.
		return Cocos2dxHelper.getIntegerForKey("HintCount", 0);
	}

	private void setNetwork(Integer type) {
		// null clears the active network; any other value makes a connected network of that
		// ConnectivityManager type.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void launchCountsOnlineLaunchesAndShowsTheHouseAdFromTheSecond() {
		Runnable check = () -> assertEquals(1, activity.getSharedPreferences("NewsPopUp", Activity.MODE_PRIVATE).getInt("LaunchCount", 0));
		check.run();
		assertNull(shownAd());
		// With no network, a relaunch shows no ad.
		setNetwork(null);
		Robolectric.buildActivity(UnfairEscape.class).setup();
		assertNull(shownAd());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		Robolectric.buildActivity(UnfairEscape.class).setup();
		check.run();
		// The interstitial stub shows the word "Heyzap " followed by its tag, so this is the house
		// ad.
		assertEquals("Heyzap house", shownAd());
	}

	@Test
	public void firstSceneRemovesTheSplashAndShowsTheSizedBanner() {
		// Before any scene, the frame holds the splash text and the still-hidden banner.
		assertEquals("UnfairEscape", ((TextView) gameFrame().getChildAt(0)).getText());
		assertEquals(View.GONE, bannerVisibility());
		UnfairEscape.setWindowSize(640, 1136);
		UnfairEscape.onSceneEnter(1);
		// A second scene removes nothing more, so the banner stays the only child.
		UnfairEscape.onSceneEnter(2);
		assertEquals(1, gameFrame().getChildCount());
		assertEquals(View.VISIBLE, bannerVisibility());
		// 100 design units at the frame's scale, min(320 / 640, 470 / 1136).
		assertEquals(41, gameFrame().getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void lifecycleReachesTheAdsTheWindowAndTheProcess() {
		// Gaining focus applies the immersive flags; only FULLSCREEN is checked.
		controller.windowFocusChanged(true);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		// The SDK stubs log each call, so the log order shows the hooks ran in lifecycle order;
		// start comes from setup's resume, and stop from pause.
		controller.pause().stop().destroy();
		assertEquals("[start, stop, activityDestroy]", logs("ImobileSdkAd"));
		assertEquals("[fetchVideo, onResume, onPause]", logs("HeyzapAds"));
		// Destroying the activity must end the process; ShadowProcess records the kill without
		// ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyGoesToTheGame() {
		activity.onBackPressed();
		// Back only sends an event to the game, and the activity keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void permissionRequestsAndResults() {
		// true means a request was made because the permission was not yet granted.
		assertTrue(UnfairEscape.requestPermissionMic());
		assertEquals(Manifest.permission.RECORD_AUDIO, started.getLastRequestedPermission().requestedPermissions[0]);
		// A second request while one is open is answered at once with an empty, so denied, result.
		assertTrue(UnfairEscape.requestPermissionExternalStorage());
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once the permissions are granted, requests return false and ask for nothing.
		assertFalse(UnfairEscape.requestPermissionMic());
		assertFalse(UnfairEscape.requestPermissionExternalStorage());

		String[] mic = { Manifest.permission.RECORD_AUDIO };
		activity.onRequestPermissionsResult(999, mic, new int[] { PackageManager.PERMISSION_GRANTED });
		activity.onRequestPermissionsResult(999, mic, new int[] { PackageManager.PERMISSION_DENIED });
		// Code 200 with a grant is still expected to log false, so only code 999 reports a grant.
		activity.onRequestPermissionsResult(200, mic, new int[] { PackageManager.PERMISSION_GRANTED });
		// substring(27) drops the 26-character method name plus one separator, leaving the
		// boolean. The first false is the empty result of the overlapping request.
		assertEquals("[false, true, false, false]", ShadowLog.getLogsForTag("UnfairEscape").stream()
				.filter(log -> log.msg.startsWith("onRequestPermissionsResult"))
				.map(log -> log.msg.substring(27)).toList().toString());
	}

	@Test
	public void micBlowStartsAndStopsTheRecorderAndAveragesAmplitude() {
		UnfairEscape.enableMicBlow(true);
		MediaRecorder recorder = ReflectionHelpers.getStaticField(UnfairEscape.class, "mRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// A second enable keeps the same recorder instead of making another.
		UnfairEscape.enableMicBlow(true);
		assertSame(recorder, ReflectionHelpers.getStaticField(UnfairEscape.class, "mRecorder"));
		// Disabling releases the recorder, and the amplitude reads 0 afterwards.
		UnfairEscape.enableMicBlow(false);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(0.0, UnfairEscape.getAmplitude(), 0);
		ReflectionHelpers.setStaticField(UnfairEscape.class, "mEMA", 4.2);
		// The expected value is fixed at 0.4 times the stored mEMA, so 4.2 reads back as 1.68.
		assertEquals(1.68, UnfairEscape.getAmplitudeEMA(), 1e-9);
	}

	@Implements(MediaRecorder.class)
	public static class FailingPrepare extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			throw new IllegalStateException("prepare failed");
		}
	}

	@Test
	@Config(shadows = FailingPrepare.class)
	public void micBlowLeavesNoRecorderWhenPrepareFails() {
		UnfairEscape.enableMicBlow(true);
		// A failed prepare must leave no recorder behind.
		assertNull(ReflectionHelpers.getStaticField(UnfairEscape.class, "mRecorder"));
	}

	@Test
	public void onlineOnlyOnWifiOrMobile() {
		// Robolectric's default network already counts as online.
		assertTrue(UnfairEscape.getIsConnected());
		setNetwork(ConnectivityManager.TYPE_WIFI);
		assertTrue(UnfairEscape.getIsConnected());
		setNetwork(ConnectivityManager.TYPE_ETHERNET);
		// Ethernet is connected but still reports offline, because only Wi-Fi and mobile count.
		assertFalse(UnfairEscape.getIsConnected());
		setNetwork(null);
		assertFalse(UnfairEscape.getIsConnected());
	}

	@Test
	public void urlAndTweetsOpen() {
		UnfairEscape.launchWebView("https://example.com/news");
		// The URL arrives unchanged as the started intent's data.
		assertEquals("https://example.com/news", started.getNextStartedActivity().getDataString());
		UnfairEscape.launchTwitterWithMessage("Escaped!");
		Intent tweet = started.getNextStartedActivity();
		assertEquals("Escaped!", tweet.getStringExtra(Intent.EXTRA_TEXT));
		// A text-only tweet carries no stream extra.
		assertNull(tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		UnfairEscape.launchTwitterWithImage("Escaped!", "/sdcard/shot.png");
		assertEquals(Uri.parse("file:///sdcard/shot.png"), started.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void analyticsEventsAreRecorded() {
		UnfairEscape.reportFlurryWithGameCount(3);
		UnfairEscape.reportFlurryWithEvent("STAGE_CLEAR");
		// Each helper logs the status Flurry's logEvent returned, and both must be
		// kFlurryEventRecorded.
		assertEquals("[reportFlurryWithGameCount: kFlurryEventRecorded, reportFlurryWithEvent: kFlurryEventRecorded]", logs("FlurryHelper"));
	}

	@Test
	public void optionalAdsHideTheBannerUntilClosed() {
		UnfairEscape.onSceneEnter(1);
		// Neither 0 nor 4 is a positive multiple of 3, so no ad shows and the banner stays
		// visible.
		UnfairEscape.showOptionalAd(0);
		UnfairEscape.showOptionalAd(4);
		assertNull(shownAd());
		assertEquals(View.VISIBLE, bannerVisibility());
		// 6 is a positive multiple of 3, so the optional interstitial covers the game and the
		// banner stays hidden until Close.
		UnfairEscape.showOptionalAd(6);
		assertEquals("Heyzap optional", shownAd());
		assertEquals(View.GONE, bannerVisibility());
		// Child 1 is the Close button; closing the ad must bring the banner back.
		click(adPanel().getChildAt(1));
		assertNull(shownAd());
		assertEquals(View.VISIBLE, bannerVisibility());

		UnfairEscape.showOptionalAdRank();
		assertEquals("Heyzap optional", shownAd());
		click(adPanel().getChildAt(1));
		// The i-mobile path hides the banner the same way and shows it again on close.
		UnfairEscape.showIMobileOptionalAd();
		assertEquals("i-mobile", shownAd());
		assertEquals(View.GONE, bannerVisibility());
		click(adPanel().getChildAt(1));
		assertEquals(View.VISIBLE, bannerVisibility());
	}

	@Test
	public void reviewOpensTheStorePage() {
		UnfairEscape.showReviewPopup();
		// YES opens the store page for this package.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("market://details?id=jp.renriria.UnfairEscape", started.getNextStartedActivity().getDataString());
		// showReview goes straight to the store, with no dialog.
		UnfairEscape.showReview();
		assertEquals("market://details?id=jp.renriria.UnfairEscape", started.getNextStartedActivity().getDataString());
	}

	@Test
	public void indicatorShowsAndHides() {
		// The indicator is a ProgressDialog, and hideIndicator must dismiss that same dialog.
		UnfairEscape.showIndicator();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator instanceof ProgressDialog && indicator.isShowing());
		UnfairEscape.hideIndicator();
		assertFalse(indicator.isShowing());
	}

	@Test
	public void watchedVideoAddsOneHint() {
		UnfairEscape.showHintAlert("player-1", 2);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		// The count passed in appears in the message text.
		assertTrue(shadowOf(alert).getMessage().toString().contains("2"));
		click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		// The video is started for a result, with the player id as its userId extra.
		Intent video = started.peekNextStartedActivityForResult().intent;
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("player-1", video.getStringExtra("userId"));
		// A cancelled video adds no hint; only RESULT_OK adds one.
		started.receiveResult(video, Activity.RESULT_CANCELED, null);
		assertEquals(0, hints());
		started.receiveResult(video, Activity.RESULT_OK, null);
		assertEquals(1, hints());
	}

	@Test
	public void tweetForRewardAddsOneHint() {
		UnfairEscape.oauthLaunchTwitterWithImage("Escaped!", "/sdcard/shot.png");
		// Unlike launchTwitterWithImage, the rewarded tweet is started for a result, so its
		// outcome can be credited.
		Intent tweet = started.peekNextStartedActivityForResult().intent;
		assertEquals(Uri.parse("file:///sdcard/shot.png"), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		started.receiveResult(tweet, Activity.RESULT_CANCELED, null);
		assertEquals(0, hints());
		// Again, only RESULT_OK adds a hint.
		started.receiveResult(tweet, Activity.RESULT_OK, null);
		assertEquals(1, hints());
		UnfairEscape.oauthLaunchTwitterWithMessage("Escaped!");
		// The text-only rewarded tweet also goes for a result.
		assertEquals("Escaped!", started.peekNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newIntentIsKept() {
		Intent intent = new Intent("jp.renriria.UnfairEscape.NEW");
		controller.newIntent(intent);
		// The activity adopts the new intent, so getIntent returns that same object.
		assertSame(intent, activity.getIntent());
	}
}
