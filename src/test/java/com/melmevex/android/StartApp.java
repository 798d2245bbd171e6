/*
 * Walks the first-run path in one test: the guide pager, the start button on its page at index 3,
 * the main screen, two tabs and the personal menu. A picture of the window is saved after each
 * step. settle runs the main looper in short slices with sleeps between them, so network and image
 * threads can finish. Native graphics mode makes the saved bitmaps real drawings.
 */
package com.melmevex.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melmevex.R;
import com.melmevex.android.ui.LauncherUI;
import com.melmevex.android.ui.MelmeVexMainUI;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app as Android starts it, against the server stand-in, and
 * writes a PNG of each screen that it reaches to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		LauncherUI launcher = launch();
		shot(launcher, "1-guide");
		ViewPager guide = (ViewPager) launcher.findViewById(R.id.welcome_launcher_view_pager);
		// Jumps to the guide page at index 3, where the start button is clicked once the pager has
		// settled.
		guide.setCurrentItem(3);
		settle();
		shot(launcher, "2-guide-last");
		launcher.findViewById(R.id.welcome_launcher_start_img).performClick();
		MelmeVexMainUI main = next(launcher, MelmeVexMainUI.class);
		settle();
		shot(main, "3-main-books");
		click(main, R.id.tab_hot);
		settle();
		shot(main, "4-main-hot");
		click(main, R.id.tab_action);
		settle();
		shot(main, "5-main-action");
		click(main, R.id.title_left_topbar_personal);
		settle();
		shot(main, "6-menu");
	}

	/** Lets the server answer, the images load and the pager settle. */
	private static void settle() throws Exception {
		// Thirty rounds come to about three seconds of looper time and 1.5 seconds of real time.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	private static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		// Sized to the decor view, which must already be laid out; a zero size makes createBitmap
		// throw.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + new File(dir, name + ".png").getAbsolutePath());
	}
}
