/*
 * Drives the card menu and the home-building menu with keys on a seeded game. It checks each
 * card's effect on money, hands, positions, states and map layers. hand replaces the current
 * player's cards, openHand fires the card item of the play menu, and playOn fires the selected
 * card and steps the player choice. again resets the turn state, so several cards can be played in
 * one held turn without the loop moving on.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 9 and 10: the hand of cards and the homes. */
public class HandTest extends Phone {

	void hand(Integer... cards) {
		view.currChar.allCards.clear();
		// Order matters: the card menu shows the first card in the list first.
		view.currChar.allCards.addAll(Arrays.asList(cards));
	}

	/** With the loop held: the same player's next card, as at the start of a turn. */
	void again() {
		// go_state 1, dieSp 0 and isUserControl are the start-of-turn values the held loop would
		// otherwise have to reach.
		view.currChar.go_state = 1;
		view.dieSp = 0;
		view.isUserControl = true;
		openHand();
	}

	/** Plays the selected card on a player. */
	void playOn(int target) {
		key(23);
		assertEquals(GameView.PLAY_SelectChar, view.play_state);
		// Key 20 moves the player choice, and m_key ends on the target's index.
		while (view.m_key != target)
			key(20);
		key(62);
	}

	void openHand() {
		// Menu item 1 is the card item, as the PLAY_Card check confirms.
		view.play_menu_key = 1;
		key(23);
		assertEquals(GameView.PLAY_Card, view.play_state);
	}

	@Test
	public void theHandPagesUsesAndDropsCards() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		hand(28, 5, 3);
		openHand();
		assertEquals(28, view.card_id);
		assertTrue(view.txtMB[0].str.startsWith("價格400元。"));
		key(23);
		// Firing card 28 shows a refusal message instead of playing it.
		assertEquals("card 28 cannot be played", view.txtString[view.msg_offset[6] + 25], view.mb.str);
		key(62);
		key(22);
		assertEquals(5, view.card_id);
		// Key 62 on a card drops it, and the selection returns to the first card.
		key(62);
		assertEquals("dropped", Arrays.asList(28, 3), me.allCards);
		assertEquals(28, view.card_id);
		key(22);
		int from = roadIndex(view.bg.loc[view.whosTurn]);
		key(23);
		assertEquals(Arrays.asList(28), me.allCards);
		waitFor(() -> me.go_state >= 6, 5000);
		// road wraps the index, so a walk past the loop's end still compares.
		assertEquals("card 3 walks 3", roadIndex(road(from + 3)), roadIndex(view.bg.loc[view.whosTurn]));

		toOwnTurn();
		// An empty hand makes the card item answer with a message instead of opening.
		hand();
		view.play_menu_key = 1;
		key(23);
		assertEquals("no cards", view.txtString[view.msg_offset[1] + 3], view.mb.str);
	}

	@Test
	public void mapAndPlayerCardsDoTheirEffects() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int who = view.whosTurn, other = (who + 1) % 3, third = (who + 2) % 3;
		Background bg = view.bg;

		hand(14);
		openHand();
		key(23);
		assertEquals(GameView.PLAY_SelectMap, view.play_state);
		// The map cursor starts on a player's cell, so the first confirm is refused.
		key(62);
		assertEquals("a player stands there", view.txtString[view.msg_offset[6] + 24], view.mb.str);
		key(62);
		// Walks forward along the road from the cursor to the first cell with nothing on layer 1.
		int[] next = bg.nextRoad_Arr(view.sel0, view.sel1);
		while (bg.map[1][next[0]][next[1]] != 0)
			next = bg.nextRoad_Arr(next[0], next[1]);
		view.sel0 = next[0];
		view.sel1 = next[1];
		key(62);
		assertEquals(Constants.BARRIER, bg.map[1][next[0]][next[1]]);

		toOwnTurn();
		view.chars[other].allCards.clear();
		// The other player holds only card 7, so card 15 has exactly one card to take.
		view.chars[other].addCard(7);
		hand(15);
		openHand();
		playOn(other);
		assertEquals(Arrays.asList(7), me.allCards);
		assertEquals(0, view.chars[other].allCards.size());

		toOwnTurn();
		hold();
		view.chars[0].money = 1000;
		view.chars[1].money = 2000;
		view.chars[2].money = 6000;
		hand(16);
		openHand();
		key(23);
		key(62);
		// Card 16 shares the money out evenly: 1000 + 2000 + 6000 = 9000, so 3000 each.
		for (Char c : view.chars)
			assertEquals(3000, c.money);
		resume();

		toOwnTurn();
		BuildData mine = bg.getBuildData(lotRoad());
		// Makes the lot the player's own: layer 0 becomes 22+who and layer 1 the image 193+who.
		bg.map[0][mine.bu0][mine.bu1] = (byte) (22 + who);
		bg.map[1][mine.bu0][mine.bu1] = (byte) (193 + who);
		hand(17, 18);
		openHand();
		key(23);
		// One row below the building is not a building, so the card is refused first.
		view.sel0 = mine.bu0 + 1;
		view.sel1 = mine.bu1;
		key(62);
		assertEquals("not a building", view.txtString[view.msg_offset[6] + 26], view.mb.str);
		key(62);
		view.sel0 = mine.bu0;
		key(62);
		// Card 17 moves the image from 193+who to 196+who, and card 18 below brings it back. The &
		// 0xff reads the byte as unsigned, since these ids exceed 127.
		assertEquals("raised", 196 + who, bg.map[1][mine.bu0][mine.bu1] & 0xff);
		toOwnTurn();
		hand(18);
		openHand();
		key(23);
		view.sel0 = mine.bu0;
		view.sel1 = mine.bu1;
		key(62);
		assertEquals("lowered", 193 + who, bg.map[1][mine.bu0][mine.bu1] & 0xff);

		toOwnTurn();
		hold();
		// Cards 20, 25 and 24 are played in list order, with each again() showing the next one
		// first.
		hand(20, 25, 24);
		again();
		playOn(other);
		assertEquals("barred", 10, view.chars[other].stateKind[3]);
		key(62);
		again();
		playOn(third);
		assertEquals("stays a turn", 3, view.chars[third].stateKind[1]);
		key(62);
		int[] mePos = bg.loc[who].clone(), otherPos = bg.loc[other].clone();
		again();
		playOn(other);
		key(62);
		assertTrue("places swapped", Arrays.equals(otherPos, bg.loc[who]) && Arrays.equals(mePos, bg.loc[other]));

		hand(23, 26, 27);
		view.chars[other].money = 100;
		// With the other player at 100 and this one at 9000, card 23 swaps their money.
		me.money = 9000;
		again();
		key(23);
		key(62);
		assertEquals("richest and poorest swap", 100, me.money);
		assertEquals(9000, view.chars[other].money);
		// Puts a barrier back on the earlier cell so that card 27 has one to remove.
		bg.map[1][next[0]][next[1]] = Constants.BARRIER;
		again();
		key(23);
		key(62);
		for (Char c : view.chars)
			assertEquals("every hand filled", c.cardMax, c.allCards.size());
		hand(27);
		again();
		key(23);
		key(62);
		assertEquals("the road cleared", 0, bg.map[1][next[0]][next[1]]);

		hand(22);
		// Counts taken before the shuffle; card 22 itself leaves the player's hand, one fewer.
		int[] cards = { view.chars[0].allCards.size(), view.chars[1].allCards.size(), view.chars[2].allCards.size() };
		again();
		key(23);
		key(62);
		for (int i = 0; i < 3; i++)
			assertEquals("shuffled, as many each", cards[i] - (i == who ? 1 : 0), view.chars[i].allCards.size());

		hand(21);
		again();
		playOn(other);
		key(62);
		// char_state 3 is the hospital state, the same value RoundsTest sees after a hospital
		// trip.
		assertEquals("to hospital", 3, view.chars[other].char_state);
		assertFalse(view.isMsg);
	}

	@Test
	public void homesPageAndBuildWithTheirPoints() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int who = view.whosTurn;
		view.play_menu_key = 2;
		me.exp_point = 0;
		// Menu item 2 opens the home builder; with no points the confirm is refused.
		key(23);
		assertEquals(GameView.PLAY_HomeBuild, view.play_state);
		int first = view.homeImgId;
		key(22);
		// Key 22 shows the next home in homeV, whose first entry is the image id.
		assertEquals(((int[]) me.homeV.elementAt(1))[0], view.homeImgId);
		key(21);
		assertEquals(first, view.homeImgId);
		key(62);
		assertEquals("too few points", view.txtString[view.msg_offset[2] + 3], view.mb.str);
		key(62);

		me.exp_point = 10;
		int cost = view.exp_Point_Cost;
		int slot = 1;
		// Finds the HOME_Data row for the shown image; isHomeBuilded is indexed by that row less
		// one.
		while (Constants.HOME_Data[me.Home_id][slot][0] != first)
			slot++;
		key(62);
		assertEquals(10 - cost, me.exp_point);
		assertEquals(9, me.homeV.size());
		assertTrue(me.isHomeBuilded[slot - 1]);
		assertEquals(first, view.bg.map[1][view.hb_loc0][view.hb_loc1] & 0xff);
		// The home is placed within the four rows that start at this player's Home_Pos row.
		assertTrue(view.hb_loc0 >= view.bg.Home_Pos[who][0] && view.hb_loc0 < view.bg.Home_Pos[who][0] + 4);

		toOwnTurn();
		// An empty homeV makes item 2 answer that no homes are left.
		me.homeV.clear();
		view.play_menu_key = 2;
		key(23);
		assertEquals("none left", view.txtString[view.msg_offset[0] + 7], view.mb.str);
	}
}
