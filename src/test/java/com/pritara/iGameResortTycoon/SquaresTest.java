/*
 * Drives landing outcomes in a one-human game through the Phone helpers and GameView fields. A
 * message is opened with setMsg(kind, index) and confirmed with key 62, Android's space key. The
 * test then compares money, exp_point, hand size, go_state or map bytes with values it set just
 * before. The fire, computer store, tourist and barrier checks use waitFor, because those effects
 * play out on the game thread.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: chance, destiny, store, airports, start cells, visitors and barriers. */
public class SquaresTest extends Phone {

	@Test
	public void chanceAndDestinyOutcomesApplyOnce() {
		newGame(1);
		myTurn();
		hold();
		Char me = view.currChar;
		// Each row is {money change, exp_point change} for chance index i; row 1, for example,
		// takes 6000 down to 3000. Rows 4 and 5 are zero because those outcomes move cards, which
		// are checked after the loop.
		int[][] chance = { { 10000, 0 }, { -3000, 0 }, { 3000, 0 }, { 1000, 0 }, { 0, 0 }, { 0, 0 }, { 0, 1 }, { 0, 1 } };
		for (int i = 0; i < chance.length; i++) {
			// Resetting on every pass measures each outcome alone, and go_state 8 afterwards shows
			// that the outcome closed the step.
			me.money = 6000;
			me.exp_point = 4;
			me.go_state = 1;
			view.setMsg(3, i);
			key(62);
			assertEquals("chance " + i, 6000 + chance[i][0], me.money);
			assertEquals("chance " + i, 4 + chance[i][1], me.exp_point);
			assertEquals(8, me.go_state);
		}
		// Six cards in hand must fall to three after chance 4. Chance 5 must then give one card to
		// this player and one to each of the other two, found at (whosTurn + 1) % 3 and (whosTurn
		// + 2) % 3.
		me.allCards.clear();
		for (int c = 1; c <= 6; c++)
			me.addCard(c);
		view.setMsg(3, 4);
		key(62);
		assertEquals("half the cards lost", 3, me.allCards.size());
		int[] others = { view.chars[(view.whosTurn + 1) % 3].allCards.size(), view.chars[(view.whosTurn + 2) % 3].allCards.size() };
		view.setMsg(3, 5);
		key(62);
		assertEquals(4, me.allCards.size());
		assertEquals(others[0] + 1, view.chars[(view.whosTurn + 1) % 3].allCards.size());
		assertEquals(others[1] + 1, view.chars[(view.whosTurn + 2) % 3].allCards.size());

		// Rows are {money, exp_point, cards} changes for destiny index i. Rows 0 and 6 are empty
		// and left out of the loop, and index 6 is tested alone below. Destiny 1 adds two cards,
		// so the hand is counted afresh on each pass.
		int[][] destiny = { {}, { 0, 0, 2 }, { 0, 0, 0 }, { 0, -1, 0 }, { -5000, 0, 0 }, { 0, 2, 0 }, {}, { 1000, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		for (int i : new int[] { 1, 2, 3, 4, 5, 7, 8, 9 }) {
			me.money = 6000;
			me.exp_point = 4;
			int cards = me.allCards.size();
			view.setMsg(4, i);
			key(62);
			assertEquals("destiny " + i, 6000 + destiny[i][0], me.money);
			assertEquals("destiny " + i, 4 + destiny[i][1], me.exp_point);
			assertEquals("destiny " + i, cards + destiny[i][2], me.allCards.size());
		}
		view.setMsg(4, 2);
		key(62);
		assertEquals("no tolls for three turns", 3, view.allFree_Sp);

		// With no building owned, destiny 6 only shows the text at msg_offset[4] + 9, and the
		// second key closes it.
		me.go_state = 1;
		view.setMsg(4, 6);
		key(62);
		assertEquals("no lot to burn", view.txtString[view.msg_offset[4] + 9], view.mb.str);
		key(62);
		// The building is made by hand: layer 0 of the lot gets 22 + whosTurn, layer 1 gets 193 +
		// whosTurn, and the lot goes into domainV and domainNum[0]. The fire must undo all four.
		BuildData lot = view.bg.getBuildData(lotRoad());
		view.bg.map[0][lot.bu0][lot.bu1] = (byte) (22 + view.whosTurn);
		view.bg.map[1][lot.bu0][lot.bu1] = (byte) (193 + view.whosTurn);
		me.domainV.addElement(new int[] { lot.bu0, lot.bu1 });
		me.domainNum[0] = 1;
		view.setMsg(4, 6);
		key(62);
		resume();
		// The test waits up to 4 s for the fire to set layer 0 back to 21.
		waitFor(() -> view.bg.map[0][lot.bu0][lot.bu1] == 21, 4000);
		assertEquals("the fire burns the building", 0, view.bg.map[1][lot.bu0][lot.bu1]);
		assertEquals(0, me.domainV.size());
		assertEquals(0, me.domainNum[0]);
	}

	@Test
	public void theStoreSellsCardsAndTakesThemBack() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		openStore();
		int money = me.money, hand = me.allCards.size(), shop = view.cardV[0].size();
		int price = view.card_price, card = view.card_id;
		// 62 buys card_id at card_price, moving it from cardV[0] to the end of the hand.
		key(62);
		assertEquals(money - price, me.money);
		assertEquals(hand + 1, me.allCards.size());
		assertEquals(card, me.allCards.lastElement());
		assertEquals(shop - 1, view.cardV[0].size());

		me.money = 1;
		key(62);
		assertTrue("too little money", view.isMsg);
		assertEquals(view.txtString[view.msg_offset[1] + 4], view.mb.str);
		key(62);
		me.money = 6000;
		while (me.allCards.size() < me.cardMax)
			me.addCard(1);
		key(62);
		assertEquals("the hand is full", view.txtString[view.msg_offset[1]], view.mb.str);
		key(62);
		assertEquals(me.cardMax, me.allCards.size());

		// Key 20 moves to the hand row and 62 drops the selected card; 45 then leaves the store
		// and ends the turn.
		key(20);
		key(62);
		assertEquals("dropped from the hand", me.cardMax - 1, me.allCards.size());
		key(45);
		assertEquals(GameView.PLAY_Normal, view.play_state);
		assertTrue("the turn ends", me.go_state >= 8);
	}

	@Test
	public void aComputerAtTheStoreBuysByItself() {
		newGame(1);
		computerTurn();
		Char computer = view.currChar;
		computer.money = 6000;
		land(cellOf(3));
		waitFor(() -> computer.allCards.size() >= 2, 4000);
		assertTrue(computer.money < 6000);
	}

	@Test
	public void airportsStartCellsVisitorsAndBarriers() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int who = view.whosTurn;
		me.isHomeBuilded[5] = true;
		int[] airport = (int[]) view.bg.airportV.elementAt(0), next = (int[]) view.bg.airportV.elementAt(1);
		land(airport);
		waitForMsg("fly on", view.txtString[view.msg_offset[0] + 9], () -> true, 3000);
		key(62);
		assertEquals(next[0], view.bg.loc[who][0]);
		assertEquals(next[1], view.bg.loc[who][1]);
		assertEquals(who + 1, view.bg.map[1][next[0]][next[1]]);

		toOwnTurn();
		int owner = (who + 1) % 3;
		view.chars[owner].isHomeBuilded[3] = true;
		// The toll is 400 times getHomeNum(), so with two homes 800 passes to the owner; toll > 0
		// stops the check passing on a zero toll.
		int toll = 400 * view.chars[owner].getHomeNum();
		int money = me.money, ownerMoney = view.chars[owner].money;
		land(view.bg.start[owner]);
		waitFor(() -> view.isMsg, 3000);
		key(62);
		assertTrue(toll > 0);
		assertEquals("400 per home", money - toll, me.money);
		assertEquals(ownerMoney + toll, view.chars[owner].money);

		toOwnTurn();
		int points = me.exp_point;
		hold();
		int[] road = road(roadIndex(view.bg.loc[who]) + 1);
		view.bg.map[1][road[0]][road[1]] = Constants.TOURIST_GROUP;
		view.bg.Move(1);
		resume();
		waitForMsg("the tourist group", view.txtString[view.msg_offset[5]], () -> true, 3000);
		key(62);
		assertEquals(points + 1, me.exp_point);

		toOwnTurn();
		hold();
		int from = roadIndex(view.bg.loc[who]);
		// A ten-step Move must stop on the barrier two road cells ahead.
		int[] barrier = road(from + 2);
		view.bg.map[1][barrier[0]][barrier[1]] = Constants.BARRIER;
		view.bg.Move(10);
		resume();
		waitFor(() -> view.currChar.go_state >= 6, 6000);
		assertEquals("the walk stops on the barrier", from + 2, roadIndex(view.bg.loc[who]));
		assertFalse(view.bg.isShift);
	}
}
