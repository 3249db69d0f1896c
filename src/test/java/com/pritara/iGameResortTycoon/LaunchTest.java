/*
 * Launches the activity under Robolectric and drives the first screens with keys. It covers the
 * sound question on first launch, the menu's sound item and the MediaPlayer it starts, the music
 * chosen when play begins, and the exit item that finishes the activity and its loop thread.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;

/** Jobs 1, 3 and 4: launch, sound, exit. */
public class LaunchTest extends Phone {

	@Test
	public void firstLaunchAsksForSoundThenLaterLaunchesGoOnByThemselves() {
		launch();
		waitFor(() -> view.mouse != null && GameView.state == GameView.LOGO, 2000);
		assertTrue(view.scores.isFirstLaunch);
		// This waits longer than the logo would, to show it does not move on by itself.
		pause(2500);
		assertEquals("waits for the answer", GameView.LOGO, GameView.state);
		key(22);
		// Key 22 turns sound on and stores it at once.
		assertEquals(1, view.scores.readStore("Settings")[0]);
		key(23);
		assertEquals(GameView.SPLASH, GameView.state);
		waitFor(() -> GameView.state == GameView.MENU, 12000);
		assertEquals("New game, Load, Sound, Help, Exit", 5, view.itemNum[0]);
		end();

		launch();
		// A later launch reads the stored setting and goes on to the splash without a key.
		assertFalse(view.scores.isFirstLaunch);
		assertEquals(1, view.scores.Settings[0]);
		waitFor(() -> GameView.state == GameView.SPLASH, 2500);
	}

	@Test
	public void soundItemStartsAndStopsTheMenuMusicAndPlayPicksTheHomeMusic() {
		Start.registerSounds();
		toMenu();
		assertNull(view.audio.players[Constants.sndMENU]);
		// Two steps down reach Sound, and each fire toggles the stored setting and the menu
		// player.
		key(22);
		key(22);
		key(23);
		assertEquals(1, view.scores.readStore("Settings")[0]);
		MediaPlayer menu = view.audio.players[Constants.sndMENU];
		assertNotNull(menu);
		assertTrue(menu.isPlaying());
		key(23);
		assertEquals(0, view.scores.readStore("Settings")[0]);
		assertFalse(menu.isPlaying());
		key(23);
		key(21);
		key(21);
		key(23);
		key(62);
		key(22);
		key(62);
		waitFor(() -> GameView.state == GameView.PLAY, 2000);
		// Index 1 + 1 holds the music for home style 1.
		MediaPlayer home = view.audio.players[1 + 1];
		assertNotNull("home style 1 plays bg1", home);
		assertTrue(home.isPlaying());
	}

	@Test
	public void exitClosesTheActivityAndEndsTheThread() {
		toMenu();
		Thread loop = GameView.task;
		// Key 21 from the first item reaches Exit.
		key(21);
		key(23);
		assertTrue(controller.get().isFinishing());
		waitFor(() -> !loop.isAlive(), 2000);
	}
}
