/*
 * Plays longer stretches of a seeded game to check the computer players, the hospital and timed
 * states, players going out, and the level changes up to the final win. The tests mix letting the
 * loop run under waitFor with holding it to set states and call GameView methods directly, such as
 * setMsg, keyPressedSelectChar, nextTurn and decreaseStateCount.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 13 to 16: computer players, hospital and states, out and game over, level up and win. */
public class RoundsTest extends Phone {

	@Test
	public void computerPlayersPlayByThemselves() {
		newGame(2);
		int[] money = { view.chars[0].money, view.chars[1].money, view.chars[2].money };
		long end = System.currentTimeMillis() + 150000;
		long waiting = 0;
		// Answers for the human player: 23 rolls at the start of a turn, and 45 declines any
		// question or open menu.
		while (view.round < 5 && System.currentTimeMillis() < end) {
			if (view.isUser && view.isUserControl && !view.isMsg && view.play_state == GameView.PLAY_Normal
					&& view.currChar.go_state == 1)
				key(23);
			else if (view.isUser && view.isMsg && view.mb.isBtn)
				key(45);
			else if (view.isUser && view.play_state != GameView.PLAY_Normal)
				key(45);
			// Counts polls in a row with a computer's message up. 100 polls at 50 ms is about 5 s,
			// so a computer message that waits for a key fails the test.
			waiting = !view.isUser && view.isMsg ? waiting + 1 : 0;
			assertTrue("a computer's message waits for a key", waiting < 100);
			pause(50);
		}
		assertTrue("rounds go on", view.round >= 5);
		boolean acted = false;
		// Any change of money, lots, homes or cards by a computer counts as acting.
		for (int i = 0; i < 3; i++)
			if (i != view.userId)
				acted |= view.chars[i].money != money[i] || view.chars[i].domainV.size() > 0
						|| view.chars[i].getHomeNum() > 0 || view.chars[i].allCards.size() > 0;
		assertTrue(acted);
	}

	@Test
	public void hospitalKeepsThePlayerForItsTurnsAndStatesCountDown() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int who = view.whosTurn;
		hold();
		me.allCards.clear();
		me.addCard(28);
		// setMsg(4, 0) confirmed with 62 sends the current player to hospital, as the state and
		// position checks show; card 28 pays 500 at once and is used up.
		view.useCardToWho = (who + 1) % 3;
		int before = me.money;
		view.setMsg(4, 0);
		key(62);
		assertEquals("insurance pays at once", before + 500, me.money);
		assertEquals(3, me.char_state);
		assertFalse("card 28 is spent", me.allCards.contains(28));
		int[] bed = view.bg.hospital[0];
		assertEquals(bed[0], view.bg.loc[who][0]);
		assertEquals(bed[1], view.bg.loc[who][1]);
		// A single stateVec entry holds the hospital stay.
		assertEquals("hospital x3", 1, me.stateVec.size());
		resume();
		int money = me.money;
		waitFor(() -> view.whosTurn != who, 5000);
		// Each of the two hospital turns shows the insured message, and the money check shows 500
		// each, 1000 in all.
		for (int turn = 0; turn < 2; turn++) {
			waitForMsg("insured", view.txtString[view.msg_offset[6] + 22], () -> view.whosTurn == who, 60000);
			waitFor(() -> view.whosTurn != who, 5000);
		}
		assertEquals(money + 1000, me.money);
		toOwnTurn();
		assertEquals(0, me.char_state);
		// On leaving, the player stands on hosMap, the hospital's road cell.
		assertEquals(view.bg.hosMap[0], view.bg.loc[who][0]);
		assertEquals(view.bg.hosMap[1], view.bg.loc[who][1]);

		hold();
		int other = (who + 1) % 3;
		view.card_id = 20;
		view.m_key = other;
		// Plays card 20 on the next player and card 25 on the third directly, bypassing the menus.
		view.keyPressedSelectChar(62);
		assertEquals(10, view.chars[other].stateKind[3]);
		key(62);
		view.card_id = 25;
		view.m_key = (who + 2) % 3;
		view.keyPressedSelectChar(62);
		assertEquals(3, view.chars[(who + 2) % 3].stateKind[1]);
		key(62);
		Char barred = view.chars[other];
		// The bar starts with 3 turns in the first stateVec entry, and decreaseStateCount takes
		// one off.
		assertEquals(3, ((int[]) barred.stateVec.elementAt(0))[1]);
		barred.decreaseStateCount();
		assertEquals(2, ((int[]) barred.stateVec.elementAt(0))[1]);
	}

	@Test
	public void aComputerOutGivesWayAndThePlayerOutEndsTheGame() {
		newGame(1);
		computerTurn();
		Char computer = view.currChar;
		int who = view.whosTurn;
		int[] lot = lotRoad();
		BuildData b = view.bg.getBuildData(lot);
		// Gives the computer a lot of its own; with no money, go_state 8 puts it out.
		view.bg.map[0][b.bu0][b.bu1] = (byte) (22 + who);
		computer.domainV.addElement(new int[] { b.bu0, b.bu1 });
		computer.money = 0;
		computer.go_state = 8;
		resume();
		waitFor(() -> view.play_state == GameView.PLAY_NpcBreak, 5000);
		assertEquals(4, computer.char_state);
		// Going out frees the lot back to kind 21 and empties the home area.
		assertEquals("lot freed", 21, view.bg.map[0][b.bu0][b.bu1]);
		assertEquals("home area cleared", 0, view.bg.map[1][view.bg.Home_Pos[who][0]][view.bg.Home_Pos[who][1]]);
		waitFor(() -> view.play_state == GameView.PLAY_Normal && view.whosTurn != who, 5000);

		toOwnTurn();
		hold();
		view.currChar.money = 0;
		view.currChar.go_state = 8;
		resume();
		// The human going out ends the game, and the menu then has 5 items, with no Continue.
		waitFor(() -> view.isGameover, 5000);
		waitFor(() -> GameView.state == GameView.MENU, 6000);
		assertEquals("no continue", 5, view.itemNum[0]);
	}

	@Test
	public void twoOutMeansLevelUpThroughLevelThreeToTheFinalWin() {
		Start.registerSounds();
		newGame(1);
		// Sound is switched on so the level music can be checked.
		view.scores.Settings[0] = 1;
		for (int level = 2; level <= 4; level++) {
			hold();
			// With both computers out, the next nextTurn starts a level up.
			for (int i = 0; i < 3; i++)
				if (i != view.userId)
					view.chars[i].char_state = 4;
			view.nextTurn();
			assertTrue(view.isLevelUp);
			assertEquals(level, view.level);
			resume();
			// Level 4 is the win after level 3, which returns to the menu instead of a new board.
			if (level == 4)
				break;
			waitFor(() -> view.isUserControl, 12000);
			// Keys 22 and 62 answer the level-up screen.
			key(22);
			key(62);
			assertFalse(view.isLevelUp);
			assertEquals(level, view.level);
			// The first byte of L<level>.MAP is the map width, Num1.
			assertEquals(view.bg.Num1, readMapWidth(level));
			// Starting money by level: 6000, 8000 and 10000.
			assertEquals(new int[] { 6000, 8000, 10000 }[level - 1], view.chars[0].money);
			assertEquals(level - 1, view.chars[view.userId].Home_id);
			// players[level] is the new home style's music, and the previous one must not play.
			assertTrue("the new style's music", view.audio.players[level].isPlaying());
			assertFalse("alone", view.audio.players[level - 1] != null && view.audio.players[level - 1].isPlaying());
		}
		waitFor(() -> GameView.state == GameView.MENU, 8000);
	}

	int readMapWidth(int level) {
		try (java.io.InputStream in = controller.get().getAssets().open("L" + level + ".MAP")) {
			// read returns one byte, or -1 if the asset is empty.
			return in.read();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
