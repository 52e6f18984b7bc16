/*
 * Tests the splash screen. With no ad loaded, Intro opens after exactly 5 s and the splash
 * finishes. Back followed by destroy cancels that delayed start. Closing the interstitial opens
 * Intro at once. The options menu holds a handled settings item.
 */
package com.fenrorio.cancao_infantil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
	private final SplashScreen splash = controller.get();

	private void assertIntroOpened() {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intro.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withNoAdLoadedIntroOpensAfterFiveSeconds() {
		// Idling 4900 ms and then 100 ms more pins the start to the 5000 ms mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertIntroOpened();
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() {
		splash.onBackPressed();
		controller.pause().stop().destroy();
		// Idling the full 5000 ms shows that no delayed start survives back and destroy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void closingTheInterstitialOpensIntro() {
		InterstitialAd interstitial = ReflectionHelpers.getField(splash, "interstitial");
		// Calling the ad listener directly simulates closing the ad without loading one.
		interstitial.getAdListener().onAdClosed();
		assertIntroOpened();
	}

	@Test
	public void settingsItemIsInTheMenuAndHandled() {
		// PopupMenu is used here only to get an empty Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(splash, splash.getWindow().getDecorView()).getMenu();
		assertTrue(splash.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Configurações", settings.getTitle().toString());
		assertTrue(splash.onOptionsItemSelected(settings));
	}
}
