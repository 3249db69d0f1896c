/*
 * Checks the five-card window over the store row (row 0) and the hand row (row 1). card_key holds
 * the chosen index, card_start_at the first card shown and card_select_pos the place within the
 * window. The file also checks how MsgBox breaks text into lines and pages.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The store's and hand's five-card window, and the message box's lines and pages. */
public class WindowTest extends Phone {

	void checkWindow(int row, int key, int start, int pos) {
		assertEquals(key, view.card_key[row]);
		assertEquals(start, view.card_start_at[row]);
		assertEquals(pos, view.card_select_pos[row]);
		assertEquals(((Integer) view.cardV[row].elementAt(key)).intValue(), view.card_id);
	}

	@Test
	public void storeAndHandWindowsStopAtBothEnds() {
		newGame(1);
		myTurn();
		hold();
		view.setStoreCard();
		int n = view.cardV[0].size();
		// The cursor walks to place 2, then the window slides while the cursor stays at place 2
		// until an end: one more right gives key 3, start 1, place 2. At the far end, key n - 1
		// sits at place 4 of a window starting at n - 5. The trace needs at least six store cards.
		view.keyPressedStore(21);
		checkWindow(0, 0, 0, 0);
		view.keyPressedStore(22);
		view.keyPressedStore(22);
		checkWindow(0, 2, 0, 2);
		view.keyPressedStore(22);
		checkWindow(0, 3, 1, 2);
		for (int i = 0; i < n; i++)
			view.keyPressedStore(22);
		checkWindow(0, n - 1, n - 5, 4);
		view.keyPressedStore(21);
		view.keyPressedStore(21);
		checkWindow(0, n - 3, n - 5, 2);
		view.keyPressedStore(21);
		checkWindow(0, n - 4, n - 6, 2);
		for (int i = 0; i < n; i++)
			view.keyPressedStore(21);
		checkWindow(0, 0, 0, 0);

		view.currChar.money = 100000;
		for (int i = 0; i < n; i++)
			view.keyPressedStore(22);
		// Buying the last card shortens the row to n - 1, so the choice falls to n - 2 and the
		// window moves back to start n - 6 to keep five cards showing.
		view.keyPressedStore(62);
		checkWindow(0, n - 2, n - 6, 4);

		view.currChar.allCards.clear();
		for (int c = 1; c <= 7; c++)
			view.currChar.addCard(c);
		view.currChar.go_state = 1;
		view.setCardVector(4, 6, 2);
		for (int i = 0; i < 9; i++)
			view.keyPressedGameCard(22);
		checkWindow(1, 6, 2, 4);
		view.keyPressedGameCard(62);
		checkWindow(1, 5, 1, 4);
		for (int i = 0; i < 9; i++)
			view.keyPressedGameCard(21);
		checkWindow(1, 0, 0, 0);
	}

	@Test
	public void messageBoxBreaksLinesAndPages() {
		launch();
		hold();
		MsgBox box = new MsgBox(view);
		int perLine = (200 - 28) / GameView.allfontW[2];
		box.setMsgBox("", 0, 0, 200, box.getHeightByNum(2, 2), 2);
		box.setMsg("<btn=0,-1><0xff0000>" + "一".repeat(perLine) + "二#三");
		assertEquals(3, box.totalLine);
		assertEquals("二", ((myString) ((java.util.Vector) box.vec.elementAt(1)).elementAt(0)).str);
		assertEquals(0xff0000, ((myString) ((java.util.Vector) box.vec.elementAt(0)).elementAt(0)).color);
		assertEquals(2, box.pageNum);
		assertEquals("two or three pages scroll by line", 1, box.scrollType);
		assertEquals(2, box.tabNum);
		box.nextKey();
		assertEquals(1, box.start);
		assertEquals(3, box.end);
		box.nextKey();
		assertEquals(1, box.tabIndex);
		assertEquals(3, box.end);
		box.prevKey();
		box.prevKey();
		assertEquals(0, box.start);
		assertEquals(0, box.tabIndex);

		box.setMsg("<btn=0,-1>" + "一".repeat(perLine * 7));
		assertEquals(7, box.totalLine);
		assertEquals(4, box.pageNum);
		assertEquals("more pages scroll by page", 0, box.scrollType);
		for (int i = 0; i < 5; i++)
			box.nextKey();
		assertEquals(3, box.pageIndex);
		assertEquals(6, box.start);
		assertEquals("the last page is short", 7, box.end);
	}
}
