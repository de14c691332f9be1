/*
 * Stand-in for the Heyzap ad SDK; ad services are not rebuilt. Its ads are solid placeholders with a word
 * on them and a close button: the interstitial is a full-screen dialog over the game, the reward video is
 * VideoActivity. The i-mobile stand-in shows its ads with the same placeholder.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeyzapAds {

	private static final String TAG = "HeyzapAds";

	public interface OnHideListener {
		void onHide();
	}

	public static void fetchVideo(Activity activity) {
		Log.d(TAG, "fetchVideo");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void showInterstitial(Activity activity, String tag, final OnHideListener listener) {
		showPlaceholder(activity, "Heyzap " + tag, Color.rgb(190, 80, 0), new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onHide();
				}
			}
		});
	}

	public static void showVideo(Activity activity, int requestCode, String userId) {
		activity.startActivityForResult(new Intent(activity, VideoActivity.class).putExtra("userId", userId), requestCode);
	}

	public static void showPlaceholder(Activity activity, String word, int color, DialogInterface.OnDismissListener onClose) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(placeholder(activity, word, color, new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		}));
		dialog.setOnDismissListener(onClose);
		dialog.show();
	}

	/** A solid panel with the word on it, and a close button below the word when onClose is given. */
	public static View placeholder(Context context, String word, int color, View.OnClickListener onClose) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(color);
		TextView text = new TextView(context);
		text.setText(word);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setTextSize(24);
		panel.addView(text);
		if (onClose != null) {
			Button close = new Button(context);
			close.setText("Close");
			close.setOnClickListener(onClose);
			panel.addView(close);
		}
		return panel;
	}
}
