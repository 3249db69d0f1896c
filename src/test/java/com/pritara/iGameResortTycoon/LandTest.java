/*
 * Checks buying, building, raising and tolls through landings on a seeded game. It then checks the
 * toll and floor rules directly on a Background set up without a game, and last the payment and
 * turn rules. land, from Phone, holds the loop, puts the current player on a road cell and marks
 * the walk as ended, so resuming makes the game handle that landing as it would after a roll.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8, and the rules of lots, buildings, tolls and payments. */
public class LandTest extends Phone {

	@Test
	public void buyBuildRaiseAndCollectTheToll() {
		newGame(1);
		myTurn();
		Char me = view.currChar;
		int who = view.whosTurn;
		int[] road = lotRoad();
		BuildData lot = view.bg.getBuildData(road);

		me.money = 6000;
		// A free lot bought from 6000 leaves 5700 and marks layer 0 with 22 plus the owner.
		land(road);
		waitFor(() -> view.isMsg, 3000);
		key(62);
		assertEquals(5700, me.money);
		assertEquals(22 + who, view.bg.map[0][lot.bu0][lot.bu1]);

		toOwnTurn();
		int money = me.money, points = me.exp_point;
		land(road);
		// Landing on one's own empty lot opens the build menu.
		waitFor(() -> view.play_state == GameView.PLAY_RoadBuild, 3000);
		assertEquals(193 + who, view.rb_Img_id);
		// Key 22 moves from image 193+who to 202+who, priced at Cost[1].
		key(22);
		assertEquals(202 + who, view.rb_Img_id);
		assertEquals(Constants.Cost[1], view.rb_money);
		key(62);
		waitFor(() -> (view.bg.map[1][lot.bu0][lot.bu1] & 0xff) == 202 + who, 3000);
		assertEquals(money - 400, me.money);
		assertEquals(points + Constants.EP[1][0], me.exp_point);

		toOwnTurn();
		money = me.money;
		land(road);
		waitFor(() -> view.isMsg, 3000);
		key(62);
		// A third landing raises the building one floor, to image 205+who, for another 400.
		assertEquals("second floor", 205 + who, view.bg.map[1][lot.bu0][lot.bu1] & 0xff);
		assertEquals(money - 400, me.money);

		toOwnTurn();
		me.money = 300;
		land(lotRoad());
		waitFor(() -> view.isMsg, 3000);
		key(62);
		// Another free lot with only 300 is refused with the not-enough message.
		assertEquals("300 is not enough", view.txtString[view.msg_offset[2] + 2], view.mb.str);
		key(62);

		computerTurn();
		Char payer = view.currChar;
		payer.money = 6000;
		land(road);
		waitFor(() -> view.isMsg, 3000);
		// The toll on this one-floor building is TOLL[1][1].
		int toll = view.bg.toll;
		assertEquals(Constants.TOLL[1][1], toll);
		int mine = me.money;
		// The computer's message closes by itself, and only then has the toll moved from payer to
		// owner.
		waitFor(() -> !view.isMsg, 3000);
		assertEquals(6000 - toll, payer.money);
		assertEquals(mine + toll, me.money);
	}

	@Test
	public void tollsCountNeighboursAndHomesAndBuildingsKeepTypeOwnerAndFloor() {
		launch();
		// Builds the board by hand, with fresh Char objects and level 1, without passing through
		// the menu.
		waitFor(() -> GameView.state == GameView.MENU || view.scores.isFirstLaunch, 3000);
		for (int i = 0; i < 3; i++)
			view.chars[i] = new Char(view, i);
		Background bg = view.bg;
		bg.setBackground(1);
		view.level = 1;
		for (Char c : view.chars)
			c.init();
		// the left column of lots, road running along rows
		int[] road = null;
		for (Object o : bg.allRoadV) {
			int[] r = (int[]) o;
			// Takes the road cell whose next row is also kind 12 and whose row after that is not;
			// the lot is read one row on.
			if (bg.map[0][r[0]][r[1]] == 12 && bg.map[0][r[0] + 1][r[1]] == 12 && bg.map[0][r[0] + 2][r[1]] != 12) {
				road = r;
				break;
			}
		}
		bg.loc_0 = road[0] + 1;
		bg.loc_1 = road[1];
		bg.currBuild = bg.getBuildData(new int[] { bg.loc_0, bg.loc_1 });
		assertTrue(bg.currBuild.isBuilding);
		assertEquals(-1, bg.currBuild.buOwner);
		view.whosTurn = 2;
		bg.buyLand();
		// Marks the cell left of the road as kind 24, a second lot of owner 2, so adjacency counts
		// two and the toll is 200.
		bg.map[0][road[0]][road[1] - 1] = 24;
		bg.currBuild = bg.getBuildData(new int[] { bg.loc_0, bg.loc_1 });
		assertEquals(2, bg.currBuild.buOwner);
		assertEquals(0, bg.currBuild.buFloor);
		bg.calculateToll();
		assertEquals("two lots side by side", 2, bg.calculateAdj());
		assertEquals(200, bg.toll);

		bg.First_Build(2);
		bg.currBuild = bg.getBuildData(bg.currBuild.bu0, bg.currBuild.bu1);
		// First_Build(2) gives type 3 at floor 1, since types are stored from 1.
		assertEquals(3, bg.currBuild.buType);
		assertEquals(1, bg.currBuild.buFloor);
		view.chars[2].isHomeBuilded[1] = true;
		bg.calculateToll();
		// One built home of owner 2 doubles the toll of the two adjacent lots.
		assertEquals("home 1 doubles", 2 * 2 * Constants.TOLL[2][0], bg.toll);
		view.chars[2].isHomeBuilded[9] = true;
		view.chars[2].Home_id = 2;
		bg.calculateToll();
		// With home 9 built and Home_id 2, the toll grows by half, computed as x * 3 / 2.
		assertEquals("style 2 adds half", 2 * 2 * Constants.TOLL[2][0] * 3 / 2, bg.toll);

		for (int type = 0; type < 3; type++)
			for (int owner = 0; owner < 3; owner++) {
				view.whosTurn = owner;
				bg.map[0][bg.currBuild.bu0][bg.currBuild.bu1] = (byte) (22 + owner);
				bg.First_Build(type);
				for (int floor = 1; floor <= 3; floor++) {
					BuildData b = bg.getBuildData(bg.currBuild.bu0, bg.currBuild.bu1);
					assertEquals(type + 1, b.buType);
					assertEquals(owner, b.buOwner);
					assertEquals(floor, b.buFloor);
					// Step 1 with last argument 1 adds one floor; the fourth call is checked to
					// stop at 3.
					bg.floor_change(b.bu0, b.bu1, 1, 1);
				}
				assertEquals("no fourth floor", 3, bg.getBuildData(bg.currBuild.bu0, bg.currBuild.bu1).buFloor);
				for (int floor = 2; floor >= 0; floor--) {
					bg.floor_change(bg.currBuild.bu0, bg.currBuild.bu1, -1, 1);
					assertEquals(floor, bg.getBuildData(bg.currBuild.bu0, bg.currBuild.bu1).buFloor);
				}
				bg.First_Build(type);
				// With last argument 0, one call goes straight to floor 3.
				bg.floor_change(bg.currBuild.bu0, bg.currBuild.bu1, 1, 0);
				BuildData top = bg.getBuildData(bg.currBuild.bu0, bg.currBuild.bu1);
				assertEquals("straight to the top keeps the type", type + 1, top.buType);
				assertEquals(3, top.buFloor);
			}
	}

	@Test
	public void paymentsStopAtZeroAndTurnsSkipPlayersWhoAreOut() {
		newGame(1);
		hold();
		Char giver = view.chars[0], taker = view.chars[1];
		giver.money = 200;
		taker.money = 1000;
		// The giver has 200 of the 500, so money stops at zero, only 200 moves, and pMoney records
		// 200.
		view.setPayMoney(0, 1, 500);
		view.payMoney();
		assertEquals(0, giver.money);
		assertEquals(1200, taker.money);
		assertEquals(200, view.pMoney);

		// char_state 4 marks a player as out; with only one out, nextTurn skips that player and no
		// level up starts.
		view.chars[1].char_state = 4;
		for (int i = 0; i < 6; i++) {
			view.nextTurn();
			assertFalse(view.whosTurn == 1);
			assertFalse(view.isLevelUp);
		}
	}
}
