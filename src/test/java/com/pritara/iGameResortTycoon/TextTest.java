/*
 * Checks the text read from String.txt. It covers the help screen's pages, the size of each
 * section that loadAllStrings returns, and how a message waits for a human answer but closes by
 * itself on a computer's turn.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2 and assets/String.txt. */
public class TextTest extends Phone {

	@Test
	public void helpOpensScrollsAndCloses() {
		toMenu();
		// Three DPAD_RIGHT presses reach help and DPAD_CENTER opens it as menu_state 3; DOWN and
		// UP then turn its pages.
		key(22);
		key(22);
		key(22);
		key(23);
		assertEquals(3, view.menu_state);
		assertTrue(view.mb.str.startsWith(view.txtString[1]));
		assertTrue("the help runs over several pages", view.mb.tabNum > 1);
		key(20);
		assertEquals(1, view.mb.tabIndex);
		key(19);
		assertEquals(0, view.mb.tabIndex);
		key(23);
		assertEquals(0, view.menu_state);
	}

	@Test
	public void everySectionHoldsTheLinesTheCodeReads() {
		launch();
		String[][] all = controller.get().loadAllStrings();
		assertEquals(view.indexStr.length, all.length);
		assertEquals("MENU: no save, help, 3 characters, 4 styles", 9, all[0].length);
		assertEquals("PLAY: last message 6-26, then 76-79", 80, all[1].length);
		assertEquals(75, view.msg_offset[6] + 26);
		assertEquals("GAME_CARD: 28 pairs and the price", 57, all[2].length);
		assertEquals("CHAR_STATE: items 1 to 11", 11, all[3].length);
		assertEquals("HOME: text ids 1 to 19 and the cost", 39, all[4].length);
		assertEquals(3, all[5].length);
		assertEquals(3, all[6].length);
		// Split pieces minus one counts the '[' characters. Split drops trailing empty pieces,
		// though, so a '[' at the very end would not be counted.
		assertEquals(1, all[2][56].split("\\[").length - 1);
		assertEquals(1, all[4][38].split("\\[").length - 1);
		assertTrue("decoded as UTF-8", all[6][0].codePointAt(0) > 0x4e00);
	}

	@Test
	public void aQuestionWaitsForItsAnswerAndAComputerMessageClosesByItself() {
		newGame(1);
		myTurn();
		hold();
		int[] lotRoad = lotRoad();
		place(view.whosTurn, lotRoad);
		view.bg.currBuild = view.bg.getBuildData(lotRoad);
		int money = view.currChar.money;
		view.setMsg(2, 0);
		resume();
		pause(3000);
		assertTrue("still asking", view.isMsg);
		// 62 answers the question, taking 300 and marking layer 0 of currBuild as this player's.
		key(62);
		assertEquals(money - 300, view.currChar.money);
		assertEquals(22 + view.whosTurn, view.bg.map[0][view.bg.currBuild.bu0][view.bg.currBuild.bu1]);

		// A computer's turn with no message open may take up to 60 s to come round.
		waitFor(() -> !view.isUser && view.currChar.go_state <= 4 && !view.isMsg, 60000);
		hold();
		Char computer = view.currChar;
		money = computer.money;
		view.setMsg(3, 0);
		assertTrue(view.isMsg);
		resume();
		waitFor(() -> !view.isMsg, 4000);
		assertEquals(money + 10000, computer.money);
	}
}
