/*
 * Taps the screen at points worked out from the image sizes and layout fields GameView draws with.
 * Each tap must change the same state a key would, on the sound prompt, menu, character and home
 * choice, play bar, hand, save slots, map cursor, dice, store, road building and a message's
 * scroll bar. Within each test the screens are visited in a fixed order, since each step starts
 * where the last one left the game.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job 17: on every screen a tap does what its keys do. */
public class TouchTest extends Phone {

	int w(String image) {
		return view.getImageWidth(image);
	}

	int h(String image) {
		return view.getImageHeight(image);
	}

	/** The left, middle and right buttons, and the left soft key. */
	void button(int which) {
		// x is 5 for the left button, (width - 5) / 2 for the middle and width - 5 for the right,
		// all 5 pixels above the bottom; on a 480-wide screen that is 5, 237 and 475.
		int x = which == 0 ? 5 : which == 1 ? (view.getWidth() - 5) / 2 : view.getWidth() - 5;
		tap(x, view.getHeight() - 5);
	}

	@Test
	public void menuScreensTakeTaps() {
		launch();
		waitFor(() -> GameView.mediaPool.get("sound.png") != null && view.scores.isFirstLaunch, 3000);
		// The sound prompt is centred under the logo, which starts at y 50, with 30 pixels between
		// them. The tap at +5 chooses on and the tap at +60 chooses off; a second tap on off
		// confirms and moves to SPLASH.
		int sx = (view.getWidth() - w("logo")) / 2 + (w("logo") - w("sound")) / 2, sy = 50 + h("logo") + 30;
		tap(sx + 5, sy + 25);
		assertEquals("on", 1, view.scores.Settings[0]);
		tap(sx + 60, sy + 25);
		assertEquals("off", 0, view.scores.Settings[0]);
		tap(sx + 60, sy + 25);
		assertEquals("off confirmed", GameView.SPLASH, GameView.state);
		waitFor(() -> GameView.state == GameView.MENU, 12000);

		int arrowY = view.itemY + (view.itemH - h("arrow1")) / 2 + 2;
		int right = view.itemX + 20 + w("arrow1") + view.getFrameWidth("wordm") + 2;
		tap(right, arrowY);
		assertEquals(1, view.itemSelect);
		tap(view.itemX + 22, arrowY);
		assertEquals(0, view.itemSelect);
		tap(view.getWidth() / 2, view.itemY + view.itemH / 2);
		assertEquals("New game opens the characters", 1, view.menu_state);

		// Character columns are charSelectW + 15 apart, so the third starts two steps right of
		// charBoardX + 14.
		tap(view.charBoardX + 14 + (view.charSelectW + 15) * 2 + 5, view.charBoardY + 20);
		assertEquals(2, view.scores.Settings[1]);
		tap(view.getFrameWidth("word2") - 5, view.getHeight() - 5);
		assertEquals(4, view.menu_state);
		tap(view.homeBoardX + view.homeBoardW - 20, view.homeBoardY + 14 + 20 + (view.getFrameHeight("s_building") - h("arrow1")) / 2 + 2);
		assertEquals(1, view.scores.Settings[2]);
		int page = view.txtMB[0].tabIndex;
		tap(view.txtMB[0].board_x + 10, view.txtMB[0].board_y + 10);
		assertTrue("a tap on the text turns its page", view.txtMB[0].tabNum < 2 || view.txtMB[0].tabIndex != page);
		button(0);
		waitFor(() -> GameView.state == GameView.PLAY, 3000);
		assertEquals(1, view.chars[2].Home_id);
	}

	@Test
	public void playScreensTakeTaps() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int fw = view.getFrameWidth("bar4"), barY = view.bar4H + 5;
		tap(view.getWidth() / 2, view.topH + 40);
		assertEquals("a tap on the map leaves the bar alone", 0, view.play_menu_key);
		// Bar items are fw wide from bar4_Pos[0]; the first tap selects item 2 and the second
		// opens it, the same pattern as for the hand and save below.
		tap(Constants.bar4_Pos[0] + 2 * fw + fw / 2, barY);
		assertEquals(2, view.play_menu_key);
		tap(Constants.bar4_Pos[0] + 2 * fw + fw / 2, barY);
		assertEquals("homes", GameView.PLAY_HomeBuild, view.play_state);
		int home = view.homeImgId;
		tap(view.hb_arrowX[1] + 2, view.hb_arrowY + 2);
		assertTrue(home != view.homeImgId);
		button(2);
		assertEquals(GameView.PLAY_Normal, view.play_state);

		me.allCards.clear();
		me.allCards.addAll(Arrays.asList(5, 6, 7));
		tap(Constants.bar4_Pos[0] + fw + fw / 2, barY);
		tap(Constants.bar4_Pos[0] + fw + fw / 2, barY);
		assertEquals("the hand", GameView.PLAY_Card, view.play_state);
		int cardY = view.gc_BoardY + 14 + 12 + view.getFrameHeight("no1") + view.gameCardH / 2;
		tap(view.gc_BoardX + 14 + (view.gameCardW + 1) * 2 + 5, cardY);
		assertEquals(7, view.card_id);
		button(0);
		assertEquals("dropped", Arrays.asList(5, 6), me.allCards);
		button(2);
		assertEquals(GameView.PLAY_Normal, view.play_state);
		// Key 22 moves the bar from item 1 to 2. The pause lets the game run, so a touch left over
		// from the taps would show up as a changed key.
		key(22);
		pause(400);
		assertEquals("a finished tap is no drag", 2, view.play_menu_key);

		tap(Constants.bar4_Pos[0] + 4 * fw + fw / 2, barY);
		tap(Constants.bar4_Pos[0] + 4 * fw + fw / 2, barY);
		assertEquals(GameView.PLAY_Save, view.play_state);
		tap(view.itemX + 5, view.menuBoardY + 20 + (view.itemH + 2) * 2 + 5);
		assertEquals(2, view.m_key);
		button(0);
		assertTrue(view.scores.isIdSaved(2));

		hold();
		view.sel0 = view.bg.loc_0;
		view.sel1 = view.bg.loc_1;
		view.isSelect = true;
		view.card_id = 14;
		view.play_state = GameView.PLAY_SelectMap;
		resume();
		// The cursor's screen point follows the diamond grid: x = start_x + (sel1 - sel0) * gap_w
		// and y = start_y + (sel1 + sel0) * gap_h. Adding one gap_w and one gap_h solves to sel1 +
		// 1 with sel0 unchanged.
		int cx = view.bg.start_x + view.sel1 * view.bg.gap_w - view.sel0 * view.bg.gap_w + w("select") / 2;
		int cy = view.bg.start_y + view.sel1 * view.bg.gap_h + view.sel0 * view.bg.gap_h + h("select") / 2;
		int[] from = { view.sel0, view.sel1 };
		tap(cx + view.bg.gap_w, cy + view.bg.gap_h);
		assertEquals("one cell down and right", from[1] + 1, view.sel1);
		assertEquals(from[0], view.sel0);
		button(2);
		assertEquals(GameView.PLAY_Normal, view.play_state);
		waitFor(() -> me.go_state >= 5, 6000);

		toOwnTurn();
		me.isHomeBuilded[7] = true;
		view.play_menu_key = 0;
		pause(300);
		int dieY = (view.getHeight() - h("die1")) / 2;
		// Four dice of die1 width are drawn in a centred row, so a tap on the first picks one die.
		tap((view.getWidth() - w("die1") * 4) / 2 + 5, dieY + 5);
		assertEquals("one die", 1, view.dieNum);
		assertTrue(me.go_state >= 4);

		toOwnTurn();
		me.money = 6000;
		openStore();
		int stX = view.st_BoardX + 14, rowY = view.st_BoardY + 14 + view.getFrameHeight("no1") + 10;
		// Store cards are gameCardW + 1 apart, so this taps the third; a tap one board2 height
		// lower reaches the hand row.
		tap(stX + Constants.board2_Start[0] + (view.gameCardW + 1) * 2 + 5, rowY);
		assertEquals(2, view.card_key[0]);
		int card = ((Integer) view.cardV[0].elementAt(2)).intValue();
		button(0);
		assertEquals("bought", card, me.allCards.lastElement());
		tap(stX + 10, rowY + h("board2"));
		assertEquals("the hand row", 1, view.st_key);
		button(2);

		toOwnTurn();
		int[] road = lotRoad();
		BuildData lot = view.bg.getBuildData(road);
		view.bg.map[0][lot.bu0][lot.bu1] = (byte) (22 + view.whosTurn);
		land(road);
		waitFor(() -> view.play_state == GameView.PLAY_RoadBuild, 3000);
		tap(view.rb_ArrowX[1] + 2, view.rb_ArrowY + 2);
		assertEquals(1, view.rb_key);
		button(0);
		waitFor(() -> view.bg.getBuildData(lot.bu0, lot.bu1).buType == 2, 3000);

		toOwnTurn();
		hold();
		view.mb.setMsgBox(view.loadStrings("//MENU")[1] + "<btn=0,-1>", view.charBoardW, view.charTxtH, GameCanvas.SMALL_FONT);
		resume();
		waitFor(() -> view.mb.barX > 0, 2000);
		// A tap near the bottom of the scroll bar, just above barY + txt_h, pages down.
		tap(view.mb.barX + 2, view.mb.barY + view.mb.txt_h - 2);
		assertEquals("the scroll bar pages down", 1, view.mb.tabIndex);
		button(0);
		assertTrue(!view.isMsg);
	}
}
