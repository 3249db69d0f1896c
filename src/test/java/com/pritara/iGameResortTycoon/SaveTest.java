/*
 * Checks the status and browse screens, and the save and load paths through the play menu and the
 * main menu. snapshot gathers everything Save writes. A save compared with the same state after
 * Load must match, and a turn played between them must change it.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 11 and 12: status and browse; save, load and continue. */
public class SaveTest extends Phone {

	@Test
	public void statusShowsAndBrowseScrollsWithinTheMap() {
		newGame(1);
		myTurn();
		// Key 62 opens status, and 20 closes it.
		key(62);
		assertEquals(GameView.PLAY_CharInfo, view.play_state);
		key(20);
		assertEquals(GameView.PLAY_Normal, view.play_state);

		Background bg = view.bg;
		view.play_menu_key = 3;
		key(23);
		assertEquals(GameView.PLAY_Browse, view.play_state);
		int x = bg.start_x;
		// Key 22 scrolls the map one cell, so start_x falls by gap_w.
		key(22);
		assertEquals(x - bg.gap_w, bg.start_x);
		for (int i = 0; i < 40; i++) {
			key(21);
			key(19);
		}
		// Forty presses of left and up pass the map's edge, so these are the clamped limits.
		assertEquals((bg.Num0 - 1) * bg.gap_w, bg.start_x);
		assertEquals(view.topH, bg.start_y);
		for (int i = 0; i < 40; i++) {
			key(22);
			key(20);
		}
		// Right and down stop at the opposite limits.
		assertEquals(view.getWidth() - (bg.Num1 + 1) * bg.gap_w, bg.start_x);
		assertEquals(view.bottomH - bg.map_h, bg.start_y);
		key(23);
		assertEquals(GameView.PLAY_Normal, view.play_state);
		// Leaving browse restores the view stored in rec_x and rec_y.
		assertEquals(bg.rec_x, bg.start_x);
		assertEquals(bg.rec_y, bg.start_y);
	}

	@Test
	public void aSavedGameComesBackWholeAndTheMenuKnowsTheSlots() {
		newGame(1);
		myTurn();
		view.play_menu_key = 4;
		key(23);
		assertEquals(GameView.PLAY_Save, view.play_state);
		key(20);
		// Key 20 then 62 saves in slot 1, and slot 2 stays empty.
		key(62);
		assertTrue(view.scores.isIdSaved(1));
		assertFalse(view.scores.isIdSaved(2));
		List<Object> saved = snapshot();

		key(21);
		key(21);
		key(21);
		key(21);
		// Four presses of 21 and a fire leave the save screen and play on, so the state moves away
		// from the save.
		key(23);
		toOwnTurn();
		assertFalse(snapshot().equals(saved));
		// Key 45 returns to the menu, where Continue is item 6 and is selected.
		key(45);
		assertEquals(GameView.MENU, GameView.state);
		assertEquals("Continue comes first", 6, view.itemSelect);
		key(22);
		key(22);
		key(23);
		assertEquals(2, view.menu_state);
		key(20);
		key(20);
		// Two steps down in Load reach an empty slot, which is refused with txtString[0].
		key(62);
		assertEquals("no saved game", view.txtString[0], view.mb.str);
		key(62);
		key(19);
		// One step up, back to slot 1, loads it; the snapshot equals the saved one and the human
		// is on turn.
		key(62);
		assertEquals(GameView.PLAY, GameView.state);
		assertEquals(saved, snapshot());
		assertTrue(view.isUser);

		key(45);
		key(22);
		key(22);
		key(23);
		key(45);
		// Backing out of Load leaves Continue selected.
		assertEquals("leaving Load shows the item fire takes", 6, view.itemSelect);
		key(22);
		key(22);
		key(22);
		key(22);
		key(23);
		// menu_state 3 is Help, and fire leaves it.
		assertEquals(3, view.menu_state);
		key(23);
		assertEquals("leaving Help shows the item fire takes", 6, view.itemSelect);
		key(23);
		assertEquals("Continue", GameView.PLAY, GameView.state);
	}

	/** Everything Save writes. */
	List<Object> snapshot() {
		List<Object> s = new ArrayList<>();
		Background bg = view.bg;
		s.add(List.of(view.level, view.round, view.whosTurn, view.turnIndex, List.of(view.turnOrder[0], view.turnOrder[1], view.turnOrder[2])));
		// Layers 0, 1 and 3 of the map are compared row by row.
		for (int layer : new int[] { 0, 1, 3 })
			for (byte[] row : bg.map[layer])
				s.add(java.util.Arrays.toString(row));
		for (int i = 0; i < 3; i++) {
			Char c = view.chars[i];
			s.add(java.util.Arrays.toString(bg.start[i]) + java.util.Arrays.toString(bg.Home_Pos[i]) + java.util.Arrays.toString(bg.loc[i]));
			s.add(List.of(c.char_state, c.Home_id, c.cardMax, c.money, c.exp_point, c.isInsurance));
			s.add(java.util.Arrays.toString(c.stateKind) + java.util.Arrays.toString(c.stateCount) + java.util.Arrays.toString(c.isHomeBuilded)
					+ java.util.Arrays.toString(c.domainNum));
			List<String> homes = new ArrayList<>(), lots = new ArrayList<>();
			for (Object h : c.homeV)
				homes.add(java.util.Arrays.toString((int[]) h));
			for (Object d : c.domainV)
				lots.add(java.util.Arrays.toString((int[]) d));
			s.add(homes);
			s.add(lots);
			// Card lists are copied so later play cannot change the snapshot.
			s.add(new ArrayList<>(c.allCards));
		}
		return s;
	}
}
