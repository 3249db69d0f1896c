/*
 * The start, not part of the game: does the phone's part under Robolectric and no more. It registers
 * the raw sounds with the media player, launches Game, sends the inputs of the property "inputs" one by
 * one (Android key codes, tap:X:Y, wait:MS, separated by commas or spaces), prints the view's state and
 * the sound playing (its index in Constants.sounds) after each, and writes the last frame to
 * target/screen.png. Run it with the README's start command.
 */
package com.pritara.iGameResortTycoon;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Start {
	static final int PAUSE = 400;

	/** Media info for the raw sounds, as a phone's player would find them. */
	static void registerSounds() {
		// Every raw sound gets the same 60000 ms length and no preparation delay, whereas a
		// phone's MediaPlayer reads the length from the file.
		for (int sound : Constants.sounds)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pritara.iGameResortTycoon/" + sound),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void run() throws Exception {
		registerSounds();
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
		GameView view = (GameView) controller.get().findViewById(R.id.main);
		print("start", view);
		for (String input : System.getProperty("inputs", "").trim().split("[,\\s]+")) {
			if (input.isEmpty())
				continue;
			send(view, input);
			Thread.sleep(PAUSE);
			print(input, view);
		}
		Bitmap frame = ShadowPhoneDisplay.lastFrame;
		if (frame != null) {
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		controller.get().destroyApp(true);
	}

	static void send(GameView view, String input) throws InterruptedException {
		String[] part = input.split(":");
		if (part[0].equals("wait")) {
			Thread.sleep(Long.parseLong(part[1]));
		} else if (part[0].equals("tap")) {
			long now = SystemClock.uptimeMillis();
			float x = Float.parseFloat(part[1]), y = Float.parseFloat(part[2]);
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		} else {
			int code = Integer.parseInt(input);
			// KeyEvent(action, code) leaves down and event times at zero, whereas a phone stamps
			// key events with the uptime.
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	static void print(String input, GameView view) {
		StringBuilder s = new StringBuilder(input + " -> state " + GameView.state + " menu_state "
				+ view.menu_state + " play_state " + view.play_state + " sound " + view.scores.Settings[0]);
		StringBuilder playing = new StringBuilder();
		for (int i = 0; i < view.audio.players.length; i++) {
			MediaPlayer player = view.audio.players[i];
			try {
				if (player != null && player.isPlaying())
					playing.append(" " + i);
			} catch (IllegalStateException released) {
			}
		}
		s.append(" playing" + (playing.length() == 0 ? " none" : playing));
		Char c = view.currChar;
		if (GameView.state == GameView.PLAY && c != null)
			s.append(" turn " + view.whosTurn + " money " + c.money + " points " + c.exp_point + " cell "
					+ view.bg.loc[view.whosTurn][0] + "," + view.bg.loc[view.whosTurn][1]);
		if (view.isMsg)
			s.append(" msg: " + view.mb.str);
		if (view.game.isFinishing())
			s.append(" activity finished, game thread " + (GameView.task == null ? "ended" : "running"));
		System.out.println(s);
	}
}
