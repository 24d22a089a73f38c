/*
 * Tests the Setting screen end to end: the info line built from the stored save location, the
 * guide button opening IntroActivity (whose got-it button finishes it), and the about button
 * opening About with the version text. HomeScreen is started offline beforehand through
 * HomeScreenTest.start.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.TextView;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;
import com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Tutorial.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void infoGuideAndAbout() {
		// Setting reads these from the "songcutter" preferences. The location is written with its
		// trailing slash because the info line appends the app name to it directly.
		app.getSharedPreferences("songcutter", 0).edit().putString("location", "/saved/")
				.putInt("counter", 1).commit(); // no intro from HomeScreen
		HomeScreenTest.start(app);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		TextView info = (TextView) setting.findViewById(R.id.info);
		assertEquals("/saved/" + app.getString(R.string.app_name), info.getText().toString());

		setting.findViewById(R.id.guide).performClick();
		assertEquals(IntroActivity.class.getName(), HomeScreenTest.started(setting));
		// IntroActivity is built on its own instead of from the guide intent, so this step checks
		// only that got-it finishes it.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		intro.findViewById(R.id.btnGotIt).performClick();
		assertTrue(intro.isFinishing());

		setting.findViewById(R.id.about).performClick();
		assertEquals(About.class.getName(), HomeScreenTest.started(setting));
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The version text must read "1.0".
		assertEquals("1.0", ((TextView) about.findViewById(R.id.versionname)).getText().toString());
	}
}
