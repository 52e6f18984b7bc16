package com.fenrorio.cancao_infantil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, as Android's launcher does, and prints each
 * screen that comes to the front. Run by the README's start command; the default test run leaves
 * it out, as its name is no test's.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The host plays no sound: its MediaPlayer is given each song's length instead.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> front = null;
		while (intent != null) {
			if (front != null) {
				front.pause().stop();
				if (front.get().isFinishing())
					front.destroy();
			}
			Class<? extends Activity> screen =
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			front = Robolectric.buildActivity(screen, intent).setup();
			System.out.println("Screen in front: " + screen.getSimpleName());
			// past the splash's 5 s, so that what a screen starts on its own is started
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			intent = shadowOf(front.get()).getNextStartedActivity();
		}
	}
}
