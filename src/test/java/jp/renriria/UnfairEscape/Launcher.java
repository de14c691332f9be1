/*
 * Boots the activity in Robolectric, enters scene 1 so the banner shows, and drains the main
 * looper so posted UI work runs before the view tree is read. It then prints the view hierarchy
 * with each view's size and visibility, and renders the decor view into a PNG under target.
 */
package jp.renriria.UnfairEscape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches UnfairEscape as a phone would, enters the first scene, prints the screen and saves it. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// setup runs create, start, resume and visible, so every lifecycle hook has run and the
		// views are laid out.
		UnfairEscape activity = Robolectric.buildActivity(UnfairEscape.class).setup().get();
		UnfairEscape.onSceneEnter(1);
		// onSceneEnter posts its banner change to the UI thread; without idling, the dump would
		// still show the banner hidden.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		print(screen, "");
		// The bitmap takes the laid-out size of the decor view; createBitmap throws on a zero
		// width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			// The quality of 100 does not matter for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/launch.png");
	}

	/**
	 * Depth-first: each child prints under its parent, two spaces further in per level.
	 */
	private static void print(View view, String indent) {
		// TextViews add their text, so the splash title and the ad words can be read in the dump.
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
				+ " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
