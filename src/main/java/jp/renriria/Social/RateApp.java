/*
 * Asks the player for a review in a dialog localized like HintHelper's. On YES it opens this app's
 * store page by package name. rate can be called directly to skip the dialog.
 */
package jp.renriria.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class RateApp {

	public static void showRateDialog(final Activity activity) {
		final boolean ja = Locale.getDefault().equals(Locale.JAPAN);
		// Dialogs must be built on the UI thread, so this can be called from the game's thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle(ja ? "レビューのお願い" : "Rate this game");
				adb.setMessage(ja ? "ゲームを楽しんでいただけましたか？レビューをお願いします。"
						: "Enjoying the game? Please leave a review.");
				adb.setPositiveButton(ja ? "はい" : "YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rate(activity);
					}
				});
				// With no listener, NO just closes the dialog.
				adb.setNegativeButton(ja ? "いいえ" : "NO", null);
				adb.create().show();
			}
		});
	}

	public static void rate(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
