/*
 * Stand-in for cocos2d-x's engine activity; the renderer is not rebuilt. It loads the game's native library
 * and gives the game frame, mFrameLayout, as the content view.
 */
package org.cocos2dx.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {

	protected FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dcpp");
		Cocos2dxHelper.init(this);
		// cocos2d-x puts its GL surface view in this frame; in this stub the frame starts empty.
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
