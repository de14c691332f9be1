/*
 * Builds and starts the intents for opening a URL and for sending a tweet through the Twitter app.
 * tweetIntent is shared with TwitterRewardHelper, which starts the same intent for a result so it
 * can reward the tweet.
 */
package jp.renriria.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareUtils {

	public static void launchUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void launchTwitterWithMessage(Activity activity, String text) {
		activity.startActivity(tweetIntent(text, null));
	}

	public static void launchTwitterWithImage(Activity activity, String text, String filePath) {
		activity.startActivity(tweetIntent(text, filePath));
	}

	/** A tweet in the Twitter app with the text, and the image file attached when filePath is given. */
	public static Intent tweetIntent(String text, String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Fixing the package sends the share straight to the Twitter app, with no chooser; if no
		// activity there matches, startActivity throws ActivityNotFoundException.
		intent.setPackage("com.twitter.android");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The MIME type follows the attachment, so a text-only tweet never carries EXTRA_STREAM.
		if (filePath == null) {
			intent.setType("text/plain");
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		}
		return intent;
	}
}
