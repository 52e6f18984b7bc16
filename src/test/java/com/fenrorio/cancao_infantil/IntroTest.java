/*
 * Tests the intro screen. Its song plays only while the screen is in front. Each button tap shows
 * an "Aguarde !!" dialog before it opens a scenario. Back asks before leaving through a
 * three-button dialog. A timer swaps both button pictures. Some of this work arrives from the
 * app's own threads, so await mixes real sleeps with idling the main looper instead of only moving
 * the simulated clock.
 */
package com.fenrorio.cancao_infantil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	private ActivityController<Intro> controller;
	private Intro intro;

	@Before
	public void setUp() {
		// A 60000 ms length keeps the intro song from ending during any test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(Intro.class).setup();
		intro = controller.get();
	}

	/** Runs what the app's own threads post to the main looper until done, for 5 s at most. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// The loop tries at most 100 times with 50 ms waits, about 5 s in all. It returns quietly
		// on timeout, so each caller asserts the condition again afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void songPlaysOnlyWhileIntroIsInFront() {
		assertTrue(intro.gen.mp.isPlaying());
		assertEquals(R.raw.intro, shadowOf(intro.gen.mp).getSourceResId());
		controller.pause();
		// Intro sets its player to null on pause, and resume gives it a playing player again.
		assertNull(intro.gen.mp);
		controller.resume();
		assertTrue(intro.gen.mp.isPlaying());
	}

	private void assertTapOpens(int button, Class<?> screen) throws InterruptedException {
		intro.findViewById(button).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("Aguarde !!", shadowOf(wait).getTitle());
		assertTrue(wait.isShowing());
		// The dialog is dismissed by work posted to the main looper, so the test has to wait for
		// it.
		await(() -> !wait.isShowing());
		assertFalse(wait.isShowing());
		// getNextStartedActivity removes the intent it returns. That is why the second call in the
		// test sees only Cenario2's intent.
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tappingAButtonWaitsThenOpensItsScenario() throws InterruptedException {
		assertTapOpens(R.id.btnCen1, Cenario1.class);
		assertTapOpens(R.id.btnCen2, Cenario2.class);
	}

	private AlertDialog pressBack() {
		intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja sair do aplicativo?", shadowOf(exit).getMessage().toString());
		return exit;
	}

	private void choose(int button) {
		pressBack().getButton(button).performClick();
		// Idling runs whatever the button's click handler posted before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksBeforeLeaving() {
		// The order matters. Negative and neutral leave Intro open, and positive comes last
		// because it finishes the activity.
		choose(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(intro.isFinishing());

		choose(AlertDialog.BUTTON_NEUTRAL);
		Intent store = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fenrorio.cancao_infantil", store.getDataString());
		assertFalse(intro.isFinishing());

		choose(AlertDialog.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
	}

	private int picture(int button) {
		// Compares pictures by the resource id each drawable was created from.
		return shadowOf(((ImageView) intro.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachTimerTickSwapsBothPictures() throws InterruptedException {
		// the timer's first tick comes at once, the next 3 s later
		await(() -> picture(R.id.btnCen1) == R.drawable.btn_cen1_1);
		assertEquals(R.drawable.btn_cen1_1, picture(R.id.btnCen1));
		assertEquals(R.drawable.btn_cen2_1, picture(R.id.btnCen2));
		// The next tick comes about 3 s later, which is inside await's 5 s limit.
		await(() -> picture(R.id.btnCen1) == R.drawable.btn_cen1_0);
		assertEquals(R.drawable.btn_cen1_0, picture(R.id.btnCen1));
		assertEquals(R.drawable.btn_cen2_0, picture(R.id.btnCen2));

		// once Intro is gone, no tick posts work any more
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// Sleeping longer than one 3 s tick period gives a timer that is still running time to
		// post. The idle check after it then proves nothing was queued.
		Thread.sleep(3500);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}
}
