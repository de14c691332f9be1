/*
 * Offers the player a reward video for one more hint, and adds the hint when the video reports
 * success. showHintAlert opens the dialog and starts the video under REQUEST_REWARD_VIDEO. The
 * activity must pass its onActivityResult here for the reward to land. The count lives in the
 * game's saved data under HINT_COUNT_KEY.
 */
package jp.renriria.GameUtils.Rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.heyzap.sdk.ads.HeyzapAds;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class HintHelper {

	/**
	 * Must differ from other request codes the activity routes, such as TwitterRewardHelper's
	 * 3002, or a result would be credited to the wrong path.
	 */
	private static final int REQUEST_REWARD_VIDEO = 3001;
	// The game's saved hint count.
	private static final String HINT_COUNT_KEY = "HintCount";

	public static void showHintAlert(final Activity activity, final String uuid, final int hintCount) {
		// Japanese text shows only for exactly ja_JP; any other locale, including Japanese with
		// another country, gets English.
		final boolean ja = Locale.getDefault().equals(Locale.JAPAN);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle(ja ? "ヒント" : "Hint");
				// hintCount is shown as the caller passes it; it is not read back from the saved
				// count.
				adb.setMessage(ja ? "残りのヒント: " + hintCount + "\n動画を見てヒントを1つ増やしますか？"
						: "Hints left: " + hintCount + "\nWatch a video for one more hint?");
				adb.setPositiveButton(ja ? "はい" : "YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						HeyzapAds.showVideo(activity, REQUEST_REWARD_VIDEO, uuid);
					}
				});
				// With no listener, NO just dismisses the dialog.
				adb.setNegativeButton(ja ? "いいえ" : "NO", null);
				adb.create().show();
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled video or another request code changes nothing, so backing out of the video
		// gives no hint.
		if (requestCode == REQUEST_REWARD_VIDEO && resultCode == Activity.RESULT_OK) {
			addHint();
		}
	}

	static void addHint() {
		// This reads, adds one and writes back. A missing key counts as 0, so the first reward
		// makes it 1.
		Cocos2dxHelper.setIntegerForKey(HINT_COUNT_KEY, Cocos2dxHelper.getIntegerForKey(HINT_COUNT_KEY, 0) + 1);
	}
}
