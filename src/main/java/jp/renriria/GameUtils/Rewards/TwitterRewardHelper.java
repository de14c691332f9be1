/*
 * Opens the Twitter app to tweet text, optionally with an image, and credits one hint when the
 * tweet activity returns RESULT_OK. The activity must route its onActivityResult here for
 * REQUEST_TWEET to be seen.
 */
package jp.renriria.GameUtils.Rewards;

import android.app.Activity;
import android.content.Intent;

import jp.renriria.Social.ShareUtils;

public class TwitterRewardHelper {

	private static final int REQUEST_TWEET = 3002;

	public static void launchTwitter(Activity activity, String text) {
		// A null path makes a text-only tweet.
		launchTwitter(activity, text, null);
	}

	public static void launchTwitter(Activity activity, String text, String filePath) {
		activity.startActivityForResult(ShareUtils.tweetIntent(text, filePath), REQUEST_TWEET);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TWEET && resultCode == Activity.RESULT_OK) {
			// This uses the same counter as the video reward, so both paths add to one hint total.
			HintHelper.addHint();
		}
	}
}
