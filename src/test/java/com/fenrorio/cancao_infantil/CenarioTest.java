/*
 * Runs the same three tests against Cenario1 and Cenario2. Each parameter row gives the screen
 * class and three arrays that line up by index: the picture view ids in layout order, the raw song
 * each picture plays, and the still drawable each picture shows while it is not playing. setUp
 * gives every media source a 1000 ms length, so a song's end can be reached by moving the main
 * looper clock. The tests reach the player through the screen's private gen field and drive pause
 * and resume through the ActivityController.
 */
package com.fenrorio.cancao_infantil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Both song screens: each picture, in layout order, with its song and its still frame. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CenarioTest {

	/**
	 * The name pattern "{0}" labels each run with its screen class.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each array must hold seven entries, because the test loops run from 0 to 6 and index all
		// three arrays with the same counter.
		return Arrays.asList(new Object[][] {
			{ Cenario1.class,
				new int[] { R.id.img_sol, R.id.img_passarinhos, R.id.img_passaros, R.id.img_aranha,
						R.id.img_cachorro, R.id.img_pintinho, R.id.img_fazenda },
				new int[] { R.raw.sol, R.raw.passarinho, R.raw.passarinhos, R.raw.dona_aranha,
						R.raw.cachorro, R.raw.pintinho, R.raw.fazenda },
				new int[] { R.drawable.sol0, R.drawable.passarinhos0, R.drawable.passaros0,
						R.drawable.aranha0, R.drawable.cachorro0, R.drawable.pintinho0,
						R.drawable.seu_lobato0 } },
			{ Cenario2.class,
				new int[] { R.id.img_coelhinho, R.id.img_indiozinhos, R.id.img_baratinha,
						R.id.img_galinha, R.id.img_sapo_pe, R.id.img_cururu, R.id.img_jacare },
				new int[] { R.raw.coelhinho, R.raw.indiozinhos, R.raw.baratinha, R.raw.galinha,
						R.raw.sapo_pe, R.raw.cururu, R.raw.jacare },
				new int[] { R.drawable.coelinho1, R.drawable.indiozinhos1, R.drawable.baratinha1,
						R.drawable.galinha1, R.drawable.sapo_pe_1, R.drawable.cururu1,
						R.drawable.jacare1 } } });
	}

	private final Class<? extends Activity> screenClass;
	private final int[] pictures, songs, stills;
	private ActivityController<? extends Activity> controller;
	private Activity screen;

	public CenarioTest(Class<? extends Activity> screenClass, int[] pictures, int[] songs, int[] stills) {
		this.screenClass = screenClass;
		this.pictures = pictures;
		this.songs = songs;
		this.stills = stills;
	}

	@Before
	public void setUp() {
		// MediaInfo takes a 1000 ms length and a 0 ms preparation delay, so each song is ready at
		// once and ends after one simulated second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(screenClass).setup();
		screen = controller.get();
	}

	private Generica gen() {
		// ReflectionHelpers reads the field even though it is not public, so a rename of gen in
		// the screen breaks every test here.
		return ReflectionHelpers.getField(screen, "gen");
	}

	private Drawable background(int picture) {
		return screen.findViewById(picture).getBackground();
	}

	@Test
	public void eachPicturePlaysItsSongInALoopAndAloneIsAnimatedUntilParar() {
		for (int i = 0; i < 7; i++) {
			screen.findViewById(pictures[i]).performClick();
			assertTrue(gen().mp.isPlaying());
			assertEquals(songs[i], shadowOf(gen().mp).getSourceResId());
			// After each click, only the clicked picture may run an animation. Every other picture
			// must show its still, checked through the drawable resource it was created from.
			for (int j = 0; j < 7; j++) {
				if (j == i)
					assertTrue(((AnimationDrawable) background(pictures[j])).isRunning());
				else
					assertEquals(stills[j], shadowOf(background(pictures[j])).getCreatedFromResId());
			}
		}

		// The loop ends with picture 6 (index 6) playing. Idling 1100 ms, which is past its 1000
		// ms length, must leave a different player instance playing the same song; this is how the
		// repeat is checked.
		MediaPlayer ended = gen().mp;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNotSame(ended, gen().mp);
		assertTrue(gen().mp.isPlaying());
		assertEquals(songs[6], shadowOf(gen().mp).getSourceResId());

		// The animation is captured before img_parar is clicked, so the assertion checks whether
		// that same drawable stops.
		AnimationDrawable animation = (AnimationDrawable) background(pictures[6]);
		screen.findViewById(R.id.img_parar).performClick();
		assertNull(gen().mp);
		assertFalse(animation.isRunning());
		// A pause and resume after stopping must not bring a player back.
		controller.pause().resume();
		assertNull(gen().mp);
	}

	@Test
	public void songPausesWhileTheScreenIsNotInFront() {
		screen.findViewById(pictures[0]).performClick();
		MediaPlayer song = gen().mp;
		controller.pause();
		assertFalse(song.isPlaying());
		controller.resume();
		// The same player instance survives pause and resume: it is paused, not released.
		assertSame(song, gen().mp);
		assertTrue(song.isPlaying());
	}

	@Test
	public void childLockHoldsBackUntilALongPress() {
		// The first click turns the lock on and shows block_red. A second click only shows the
		// toast, and back is ignored. A long press unlocks it, shows block again, and lets back
		// finish the screen.
		ImageView lock = screen.findViewById(R.id.img_block);
		lock.performClick();
		assertEquals(R.drawable.block_red, shadowOf(lock.getDrawable()).getCreatedFromResId());
		lock.performClick();
		assertEquals("Mantenha pressionado para desbloquear", ShadowToast.getTextOfLatestToast());
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		lock.performLongClick();
		assertEquals(R.drawable.block, shadowOf(lock.getDrawable()).getCreatedFromResId());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
