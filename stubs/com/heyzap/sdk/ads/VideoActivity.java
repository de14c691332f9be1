/*
 * Stand-in for the Heyzap reward video screen; ad services are not rebuilt. A solid placeholder with a word
 * and a close button: closing it after it was shown returns RESULT_OK, leaving by back returns RESULT_CANCELED.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(HeyzapAds.placeholder(this, "Reward video", Color.rgb(110, 40, 150), new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		}));
	}
}
