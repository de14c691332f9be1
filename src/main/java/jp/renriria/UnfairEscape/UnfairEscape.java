/*
 * Hosts the Cocos2d-x game activity and gives game code static entry points to Android features.
 * onCreate sets a fullscreen theme, lays a splash view over the game, stores the instance in the
 * static activity field, and starts the advertising and incentive managers. Later lifecycle
 * callbacks forward to those same managers. Most static helpers (ads, sharing, reviews, hints,
 * dialogs, permissions) act through that stored activity, so they work only after onCreate has
 * run. Microphone input is read by running a MediaRecorder and polling its peak amplitude,
 * smoothed by an exponential moving average.
 */
package jp.renriria.UnfairEscape;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.renriria.Advertising.AdvertisingManager;
import jp.renriria.Advertising.Providers.FlurryHelper;
import jp.renriria.Advertising.Providers.HeyzapHepler;
import jp.renriria.Advertising.SceneManager;
import jp.renriria.Advertising.SplashAdManager;
import jp.renriria.GameUtils.Rewards.HintHelper;
import jp.renriria.GameUtils.Rewards.TwitterRewardHelper;
import jp.renriria.Incentive.IncentiveManager;
import jp.renriria.Social.RateApp;
import jp.renriria.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UnfairEscape extends Cocos2dxActivity{

	private static final String TAG = "UnfairEscape";
	private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
	/**
	 * Shared by both permission requests, so a result cannot be traced back to the request that
	 * caused it.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 999;

	private static MediaRecorder mRecorder = null;
	private static String mFileName = null;
	private static boolean permissionToRecordAccepted = false;

	private static final double EMA_FILTER = 0.6;
	/**
	 * Running average kept across calls to getAmplitudeEMA; it starts at 0, so the first readings
	 * ramp up from there.
	 */
	private static double mEMA = 0.0;

	public static native int continueToGame(boolean pushLaunch);

	public static native float windowSizeX();

	public static native float windowSizeY();

	public static native void pushCloseEvent();

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Stays false unless the request code matches and the first grant entry is GRANTED; an
		// empty grantResults array also leaves it false.
		boolean result = false;
		switch (requestCode) {
			case PERMISSIONS_REQUEST_CODE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					result = true;
				}
				break;
			default:
				break;
		}
		Log.d(TAG, "onRequestPermissionsResult：" + result);
		// Both native handlers get the same result, whichever permission was actually asked for.
		requestPermissionsResultExternalStorage(result);
		requestPermissionsResultMic(result);
	}

	private static native void requestPermissionsResultExternalStorage(boolean result);
	private static native void requestPermissionsResultMic(boolean result);

	public static boolean permissionCheckExternalStorage() {
		int permissionCheck = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean result = (permissionCheck == PackageManager.PERMISSION_GRANTED);
		Log.d(TAG, "permissionCheckExternalStorage:" + result);
		return result;
	}

	/**
	 * Returns true only when a system prompt was just shown, and false when the permission is
	 * already held. The user's answer arrives later, asynchronously, through
	 * onRequestPermissionsResult.
	 */
	public static boolean requestPermissionExternalStorage() {
		Log.d(TAG, "requestPermissionExternalStorage: ... ");
		boolean result = false;
		if (permissionCheckExternalStorage()) {
			Log.d(TAG, "requestPermissionExternalStorage:許可 済");
		} else {
			ActivityCompat.requestPermissions(activity,
					new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
					PERMISSIONS_REQUEST_CODE);
			Log.d(TAG, "requestPermissionExternalStorage:問い合わせ");
			result = true;
		}
		return result;
	}

	public static boolean permissionCheckMic() {
		int permissionCheck = ContextCompat.checkSelfPermission(activity,
				android.Manifest.permission.RECORD_AUDIO);
		boolean result = (permissionCheck == PackageManager.PERMISSION_GRANTED);
		Log.d(TAG, "permissionCheckMic:" + result);
		return result;
	}

	/**
	 * Same contract as requestPermissionExternalStorage: true means a prompt is pending, and false
	 * means the permission is already granted.
	 */
	public static boolean requestPermissionMic() {
		Log.d(TAG, "permissionCheckMic: ... ");
		boolean result = false;
		if (permissionCheckMic()) {
			Log.d(TAG, "permissionCheckMic:許可 済");
		} else {
			ActivityCompat.requestPermissions(activity,
					new String[] { android.Manifest.permission.RECORD_AUDIO },
					PERMISSIONS_REQUEST_CODE);
			Log.d(TAG, "requestPermissionMic:問い合わせ");
			result = true;
		}
		return result;
	}

	/**
	 * Set in onCreate; every static method that reads it fails with a null dereference if called
	 * before then.
	 */
	private static FragmentActivity activity = null;
	private static View splashart = null;
	private static FrameLayout layoutReference = null;
	private static ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        //タイトルバー消去
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
        else{
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        }

        super.onCreate(savedInstanceState);

		// mFrameLayout is created by super.onCreate, so the splash can only be added after that
		// call.
		layoutReference = mFrameLayout;
		splashart = getLayoutInflater().inflate(R.layout.splash, null);
		layoutReference.addView(splashart);

		activity = this;

        AdvertisingManager.doOnCreate(activity, mFrameLayout);
 		IncentiveManager.doOnCreate(activity, mFrameLayout);

		// mic recording
		mFileName = getExternalCacheDir().getAbsolutePath();
		mFileName += "/audiorecordtest.3gp";

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // ヘイズアップ広告
        if(isOnline()){
            Log.d ("myTag", "online");

            // The counter counts online launches only. The first one stores 1 and shows no ad;
            // every later online launch finds c >= 1 and shows the house ad. The counter is never
            // raised past 1.
            SharedPreferences prefs = activity.getSharedPreferences("NewsPopUp", Activity.MODE_PRIVATE);
            int c = prefs.getInt("LaunchCount", 0);
            if(c < 1){
                SharedPreferences.Editor editor = prefs.edit();
                if(editor != null){
                    editor.putInt("LaunchCount", c + 1);
                    editor.commit();
                }
            }
            else{
                HeyzapHepler.showInterstitialHouseAd(activity);
            }
        }
    }

	private static MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			Log.e("CCRecorder", "Error: " + what + ", " + extra);
		}
	};

	private static MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			Log.e("CCRecorder", "Warning: " + what + ", " + extra);
		}
	};

	/**
	 * Only builds a recorder when none exists, so repeated calls leave the current one running.
	 * Source, then output format, then encoder is the order MediaRecorder requires.
	 */
	public static void startRecording() {
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSamplingRate(44100);
			mRecorder.setAudioEncodingBitRate(96000);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// The audio itself is discarded; only the peak amplitude read by getAmplitude is used.
			mRecorder.setOutputFile("/dev/null");

			try {
				mRecorder.prepare();
				mRecorder.start();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Without the mic the recorder is released and left idle, so amplitude reads 0.
			mRecorder.release();
			mRecorder = null;
		}
	}

	public static void stopRecording() {
		if (mRecorder != null) {
			// Nulling the field afterwards makes getAmplitude return 0 and lets startRecording
			// build a fresh recorder.
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * getMaxAmplitude reports the peak since its previous call, scaled here by 2700, so a peak of
	 * 5400 gives 2.0.
	 */
	public static double getAmplitude() {
		if (mRecorder != null)
			return (mRecorder.getMaxAmplitude() / 2700.0);
		else
			return 0;

	}

	public static double getAmplitudeEMA() {
			double amp = getAmplitude();
			// Each call weights the new reading by 0.6 and the old average by 0.4. For example,
			// starting from 0 with amp 1.0 gives 0.6, and a second 1.0 gives 0.6 + 0.4 × 0.6 =
			// 0.84.
			mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
			Log.e("EMA", "EMA: " + mEMA);
			return mEMA;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AdvertisingManager.doOnWindowFocusChanged(activity, hasFocus);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
		AdvertisingManager.doOnResume(activity);
        IncentiveManager.doOnResume(activity);
    }

    /**
     * The managers are paused before super.onPause, which mirrors onResume, where they resume
     * after super.
     */
    @Override
    protected void onPause() {
		AdvertisingManager.doOnPause(activity);
        IncentiveManager.doOnPause(activity);
        super.onPause();
    }

    @Override
	protected void onStop() {
		AdvertisingManager.doOnStop(activity);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AdvertisingManager.doOnDestroy(activity);
		super.onDestroy();
		// Ends the whole process after teardown, so no static state here survives to a later
		// launch.
		Cocos2dxHelper.terminateProcess();
	}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent.
        setIntent(intent);
    }

    @Override
    public void onBackPressed(){
		// super is not called, so the back key never finishes the activity here; the advertising
		// manager decides what happens.
		AdvertisingManager.doOnBackPressed(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
		HintHelper.onActivityResult(requestCode, resultCode, data);
		TwitterRewardHelper.onActivityResult(requestCode, resultCode, data);
    }

    private String getAppName(String announce) {
        // Takes the text between the first 「 and the following 」. For example, "新作「Foo」配信" yields
        // "Foo". If there is no 「, the index 1 lookup throws.
        return announce.split("「")[1].split("」")[0];
    }

    /**
     * Matches the argument against installed package names; a null argument always returns false.
     */
    private boolean checkInstalled(String scheme) {
        boolean ret = false;

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> applications = pm.getInstalledApplications(0);
        for (ApplicationInfo info : applications) {
            if (scheme != null && scheme.equals(info.packageName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

	public static boolean getIsConnected() {
		return UnfairEscape.isOnline(activity);
	}

    public boolean isOnline() {
        return UnfairEscape.isOnline(this);
    }
    public static boolean isOnline(FragmentActivity activity)
    {
        ConnectivityManager cm =
                (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only Wi-Fi and mobile count as online; no active network, or any other network type,
        // returns false.
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            Log.d ( "myTag", "NetworkInfo:" + netInfo.getTypeName() );
            return true;	/* Wifi接続中 */
        }

        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            Log.d ( "myTag", "NetworkInfo:" + netInfo.getTypeName() );
            return true;	/* モバイル接続中 */
        }
        else
        {
            return false;			/* 圏外 */
        }
    }

    private void createRecomDialog(final String announce, final String url) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // Locale.JAPAN is ja_JP exactly, so Japanese with another region falls through to the
        // English labels.
        if(Locale.getDefault().equals(Locale.JAPAN)){
            adb.setTitle("お知らせ");
            adb.setMessage(announce);

            adb.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Logs the tap under the app name parsed from the announcement, then opens the
                    // URL in whatever app handles it.
                    FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(announce));
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });
            adb.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        else{
            adb.setTitle("Hot News!");
            adb.setMessage(announce);

            adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    FlurryAgent.logEvent("POPUP_TAP_YES:" + getAppName(announce));
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                }
            });
            adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        AlertDialog ad = adb.create();
        ad.show();
    }

	public static void vibrate() {
	}

	public static void setWindowSize(float x, float y) {

		SceneManager.setWindowSize(activity, x, y);
	}

	public static void onSceneEnter(final int nId) {

	    // The outer check avoids posting a runnable once the splash is already gone.
	    if(layoutReference != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread because several calls may have queued
					// runnables before the first one ran; only the first removes the splash.
					if (layoutReference == null)
						return;
					layoutReference.removeView(splashart);
					splashart = null;
					layoutReference = null;

				}
			});
		}


		// Runs on the calling thread right away, without waiting for the splash removal posted
		// above.
		SceneManager.setScene(activity, nId);
	}

	public static void launchWebView(String url){

		ShareUtils.launchUrl(activity, url);
	}

	public static void launchTwitterWithMessage(String message){

		ShareUtils.launchTwitterWithMessage(activity, message);
	}

	public static void launchTwitterWithImage(String message, String filePath){

		ShareUtils.launchTwitterWithImage(activity, message, filePath);
	}

    public static void reportFlurryWithGameCount(int gameCount){
		FlurryHelper.reportFlurryWithGameCount(gameCount);
	}

    public static void reportFlurryWithEvent(String eventName){
		FlurryHelper.reportFlurryWithEvent(eventName);
	}

	public static void rankingShowLeaderBoard(int rankingMode){
	}

	public static void rankingReportScore(long stageCount, int rankingMode){
	}

	public static void showOptionalAdRank(){

        // Closing the ad makes the native banner visible again through SceneManager.
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {

                Log.d(TAG, "showOptionalAdRank ... onClose");
				SceneManager.setNativeBannerVisible(activity);
            }
        };

		SplashAdManager.showOptionalAdRank(activity, listener);
	}

    public static void showOptionalAd(int adCount){

        // Same close behaviour as showOptionalAdRank; adCount is passed through unchanged to
        // SplashAdManager.
        SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
            @Override
            public void onClose() {

                Log.d(TAG, "showOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
            }
        };

		SplashAdManager.showOptionalAd(activity, adCount, listener);
	}


	public static void showIMobileOptionalAd(){

		// Same close behaviour as the other optional-ad helpers.
		SplashAdManager.SplashAdListener listener = new SplashAdManager.SplashAdListener() {
			@Override
			public void onClose() {

				Log.d(TAG, "showIMobileOptionalAd ... onClose");
				SceneManager.setNativeBannerVisible(activity);
			}
		};

		SplashAdManager.showIMobileOptionalAd(activity, listener);
	}

    public static void showReviewPopup(){

		RateApp.showRateDialog(activity);
    }

    public static void showReview(){

		RateApp.rate(activity);
    }

	public static void showIndicator(){
		activity.runOnUiThread(new Runnable() {

			public void run() {
				// Each call creates a new dialog and overwrites pd, so hideIndicator reaches only
				// the most recent one.
				pd = new ProgressDialog(activity);
				pd.setMessage("処理中...");
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.show();
			}
		});
    }

	public static void hideIndicator(){
		activity.runOnUiThread(new Runnable() {

			public void run() {
				// pd is not cleared after dismiss, so a later call dismisses the same dialog
				// again.
				if(pd != null){
					pd.dismiss();

				}
			}
		});
    }

	public static void showHintAlert(String uuid, int hintCount){
		HintHelper.showHintAlert(activity, uuid, hintCount);
	}

	public static void oauthLaunchTwitterWithMessage(String message){

		TwitterRewardHelper.launchTwitter(activity, message);
	}

	public static void oauthLaunchTwitterWithImage(String message, String filePath){

		TwitterRewardHelper.launchTwitter(activity, message, filePath);
	}

	/**
	 * true starts microphone sampling and false stops it; while stopped, getAmplitude returns 0.
	 */
	public static void enableMicBlow (boolean switchValue)
	{
		if (switchValue)
			startRecording();
		else
			stopRecording();
	}
}
