/*
 * Opens each of the two about screens from the side menu on one main screen. For each, it checks
 * the version line, the text button that opens AboutContentUI with that screen's string, and the
 * policy button that opens RegisterPolicyUI.
 */
package com.melmevex.android.ui.system;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.melmevex.R;
import com.melmevex.android.AppTestCase;
import com.melmevex.android.ui.MelmeVexMainUI;

import org.junit.Test;

public class AboutTest extends AppTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens an about screen from the menu, checks its version, its text button and its policy button. */
	private static void checkAbout(MelmeVexMainUI main, int entry, Class<? extends Activity> screen, int version,
			int textButton, int policyButton, int textRes) {
		click(main, entry);
		Activity about = next(main, screen);
		assertEquals("版本 V1.0", text(about, version)); // the manifest's versionName
		click(about, textButton);
		// The content screen shows the string resource passed for this screen, so the two screens
		// can be told apart only by their texts.
		Activity content = next(about, AboutContentUI.class);
		assertEquals(main.getString(textRes), text(content, R.id.about_content_textview));
		// The policy button is clicked on the about screen, which is still the screen holding the
		// button even though the content screen opened on top of it.
		click(about, policyButton);
		next(about, RegisterPolicyUI.class);
	}

	@Test
	public void aboutScreensShowTheVersionAndOpenTheirTexts() throws Exception {
		launch();
		MelmeVexMainUI main = start(MelmeVexMainUI.class, null);
		checkAbout(main, R.id.sliding_menu_linearlayout_about, AboutMelmeVexUI.class, R.id.about_version_1,
				R.id.about_qk_btn, R.id.about_privacy_btn, R.string.about_content_qk);
		checkAbout(main, R.id.sliding_menu_linearlayout_digital, AboutLibraryUI.class, R.id.about_version_2,
				R.id.lib_qk_btn, R.id.lib_privacy_btn, R.string.about_content_lib);
	}
}
