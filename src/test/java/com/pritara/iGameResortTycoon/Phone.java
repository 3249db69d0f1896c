/*
 * Base class for the game's Robolectric tests. It launches the Game activity, finds its GameView,
 * and plays it through key and touch events while polling the view's fields. The game runs on its
 * own thread, GameView.task, so helpers either wait for a state with waitFor or stop the thread
 * with hold, change the board, and restart it with resume. Key codes are Android KeyEvent values:
 * 19 to 22 are d-pad up, down, left and right, 23 the centre, 45 Q and 62 space.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches Game as a phone would and plays it with keys and taps; each test ends the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
	ActivityController<Game> controller;
	GameView view;

	GameView launch() {
		// setup takes the activity through create, start, resume and visible before the view is
		// looked up.
		controller = Robolectric.buildActivity(Game.class).setup();
		view = (GameView) controller.get().findViewById(R.id.main);
		return view;
	}

	/** First launch: keeps sound off, confirms, and waits out the splash. */
	GameView toMenu() {
		launch();
		// The first-launch question appears on the logo, and key 23 confirms it with sound left
		// off.
		waitFor(() -> view.scores.isFirstLaunch && GameView.state == GameView.LOGO, 2000);
		key(23);
		waitFor(() -> GameView.state == GameView.MENU, 12000);
		return view;
	}

	/** New game with the first character and home style; the dealing is seeded. */
	GameView newGame(long seed) {
		toMenu();
		key(23);
		key(62);
		// Seeds the random source after the character is chosen and before the final confirm
		// deals.
		view.rand = new Random(seed);
		key(62);
		waitFor(() -> GameView.state == GameView.PLAY, 2000);
		return view;
	}

	/** Stops the game loop so a test can set up the board between two ticks. */
	void hold() {
		// The thread is taken before the field is cleared so it can still be joined; join gives up
		// after 2 s without failing.
		Thread loop = GameView.task;
		GameView.task = null;
		try {
			if (loop != null)
				loop.join(2000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	void resume() {
		view.doStart_2();
	}

	/** Waits for the player's own next turn, ready to roll, saying no to the player's questions on the way. */
	void toOwnTurn() {
		waitFor(() -> {
			// Key 45 says no to a question box, the store or the build menu, so the wait can go on
			// to the next turn.
			if (view.isUser && view.isUserControl && (view.isMsg && view.mb.isBtn
					|| view.play_state == GameView.PLAY_Store || view.play_state == GameView.PLAY_RoadBuild))
				key(45);
			return view.isUser && view.currChar.go_state == 1 && view.isUserControl && !view.isMsg;
		}, 60000);
	}

	/** Right after a new game: passes the first turns on until the player's own. */
	void myTurn() {
		hold();
		// nextTurn is called directly while the loop is held, as the loop would call it.
		while (!view.isUser)
			view.nextTurn();
		resume();
		toOwnTurn();
	}

	/** Passes the turn on, as the loop does, until a computer player's turn; the loop stays held. */
	void computerTurn() {
		hold();
		do
			view.nextTurn();
		while (view.isUser);
	}

	/** Puts player who on a road cell, as the loop's own moves leave it. */
	void place(int who, int[] cell) {
		Background bg = view.bg;
		// Clears the old layer-1 marker before writing who+1 on the new cell, so the player shows
		// only once.
		bg.map[1][bg.loc[who][0]][bg.loc[who][1]] = 0;
		bg.loc[who][0] = cell[0];
		bg.loc[who][1] = cell[1];
		bg.map[1][cell[0]][cell[1]] = (byte) (who + 1);
		// Only the current player moves the view's position.
		if (who == view.whosTurn)
			bg.setPosition(cell[0], cell[1]);
	}

	/** The player whose turn it is arrives on a cell, as at the end of a walk. */
	void land(int[] cell) {
		hold();
		place(view.whosTurn, cell);
		// isGoal, go_state 7 and dieSp 0 are the values left at the end of a walk, so on resume
		// the loop handles the landing.
		view.bg.isGoal = true;
		view.currChar.go_state = 7;
		view.dieSp = 0;
		resume();
	}

	/** A road cell beside an unowned lot. */
	int[] lotRoad() {
		for (Object o : view.bg.allRoadV) {
			int[] r = (int[]) o;
			int kind = view.bg.map[0][r[0]][r[1]];
			// Kinds 12 and 13 are the road cells that face lots, and the cell must also be free of
			// players.
			if ((kind == 12 || kind == 13) && view.bg.map[1][r[0]][r[1]] == 0) {
				BuildData lot = view.bg.getBuildData(r);
				if (lot.isBuilding && lot.buOwner == -1)
					return r;
			}
		}
		throw new AssertionError("no free lot");
	}

	/** The first road cell of a kind. */
	int[] cellOf(int kind) {
		for (Object o : view.bg.allRoadV) {
			int[] r = (int[]) o;
			if (view.bg.map[0][r[0]][r[1]] == kind)
				return r;
		}
		throw new AssertionError("no cell of kind " + kind);
	}

	/** The player whose turn it is lands on the store and waits for its cards. */
	void openStore() {
		view.card_id = 0;
		// Kind 3 is the store cell.
		land(cellOf(3));
		// card_id was zeroed first so that a stale card cannot satisfy the wait.
		waitFor(() -> view.play_state == GameView.PLAY_Store && view.card_id != 0, 3000);
	}

	int roadIndex(int[] cell) {
		for (int i = 0; i < view.bg.allRoadV.size(); i++) {
			int[] r = (int[]) view.bg.allRoadV.elementAt(i);
			if (r[0] == cell[0] && r[1] == cell[1])
				return i;
		}
		// Returns -1 when the cell is not on the road.
		return -1;
	}

	int[] road(int index) {
		int n = view.bg.allRoadV.size();
		// The double modulo maps negatives too: with 40 cells, -1 gives ((-1 % 40) + 40) % 40 =
		// 39.
		return (int[]) view.bg.allRoadV.elementAt(((index % n) + n) % n);
	}

	void key(int code) {
		// Sends down then up, one full press.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/**
	 * A tap is acted on by the next paint pass. The end of that pass clears any touch, so the tap
	 * waits until the pass lets go of the holder, as a finger would not tap again within one frame.
	 */
	void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> !view.mouse.isPending, 2000);
		// Entering the holder's monitor waits for any paint pass that holds it.
		synchronized (view.getHolder()) {
		}
	}

	/**
	 * Waits, while when holds, for a message box with this text. setMsg turns isMsg on before it
	 * writes the text in, so the text itself is waited for; if it does not come, the failure names it.
	 */
	void waitForMsg(String what, String text, BooleanSupplier when, long ms) {
		try {
			waitFor(() -> when.getAsBoolean() && view.isMsg && text.equals(view.mb.str), ms);
		} catch (AssertionError timedOut) {
			// If the text differs, this fails naming what; if the text matches, the wait failed on
			// when, and the timeout is rethrown.
			assertEquals(what, text, view.mb.str);
			throw timedOut;
		}
	}

	static void waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			// Polls every 20 ms, and the check fails the test once ms have passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			pause(20);
		}
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void end() {
		if (controller != null)
			controller.get().destroyApp(true);
		// The static field would otherwise carry over to the next test; the pause gives the thread
		// time to end.
		GameView.task = null;
		pause(300);
	}
}
