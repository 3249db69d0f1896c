/*
 * Checks the board that Background builds for levels 1 to 3, and the first moves made on it. The
 * map test holds every layer-0 cell against the road list allRoadV, then checks the three starts,
 * the hospital beds and the airports. The other two tests start a seeded game through Phone and
 * check the dealt homes, money and cards. They then hold the loop, place the current player one
 * cell before its own start and roll, so that passing the start pays and the walk equals the dice.
 */
package com.pritara.iGameResortTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The three maps, and jobs 5 and 6. */
public class BoardTest extends Phone {

	@Test(timeout = 60000)
	public void eachMapIsOneLoopWithThreeStartsAHospitalAndAirports() {
		launch();
		for (int level = 1; level <= 3; level++) {
			Background bg = new Background(view);
			bg.setBackground(level);
			byte[][][] map = bg.map;
			Set<Integer> loop = new HashSet<>();
			for (Object o : bg.allRoadV) {
				int[] r = (int[]) o;
				// Cells are keyed as row*100+column; add returning false would mean allRoadV lists
				// a cell twice.
				assertTrue(loop.add(r[0] * 100 + r[1]));
			}
			for (int i = 0; i < bg.Num0; i++)
				for (int j = 0; j < bg.Num1; j++) {
					// Layer-0 values 1 to 19 are road, and the check runs both ways: every such
					// cell is in allRoadV and every other cell is not, with nothing on layer 1
					// over road.
					boolean road = map[0][i][j] > 0 && map[0][i][j] < 20;
					assertEquals("L" + level + " road " + i + "," + j, road, loop.contains(i * 100 + j));
					if (road)
						assertEquals("nothing on the road", 0, map[1][i][j]);
					// A lot, kind 21, must have a road of kind 12 at column j+1 or one of kind 13
					// at row i+1.
					if (map[0][i][j] == 21) {
						int[] left = { i, j + 1 }, above = { i + 1, j };
						assertTrue("lot beside a road " + i + "," + j,
								loop.contains(left[0] * 100 + left[1]) && map[0][i][j + 1] == 12
										|| loop.contains(above[0] * 100 + above[1]) && map[0][i + 1][j] == 13);
					}
				}
			Set<Integer> starts = new HashSet<>();
			for (int p = 0; p < 3; p++) {
				int[] s = bg.start[p];
				assertEquals(9, map[0][s[0]][s[1]]);
				starts.add(s[0] * 100 + s[1]);
				// The home area is the four rows above the start, columns s[1]-1 to s[1]+3, and
				// every cell there must be of kind 25 or more.
				for (int i = s[0] - 4; i < s[0]; i++)
					for (int j = s[1] - 1; j <= s[1] + 3; j++)
						assertTrue("home area clear", map[0][i][j] >= 25);
			}
			assertEquals(3, starts.size());
			for (int[] bed : bg.hospital)
				assertEquals("bed free", 0, map[1][bed[0]][bed[1]]);
			assertTrue(loop.contains(bg.hosMap[0] * 100 + bg.hosMap[1]));
			assertTrue(bg.airportV.size() >= 2);
			assertTrue(bg.allRoadV.size() > 3 + bg.npc_num[level - 1].length);
		}
	}

	@Test
	public void newGamePutsThePlayersOnTheirStartsWithTheirHomes() {
		newGame(1);
		Background bg = view.bg;
		for (int i = 0; i < 3; i++) {
			assertEquals(bg.start[i][0], bg.loc[i][0]);
			assertEquals(bg.start[i][1], bg.loc[i][1]);
			Char c = view.chars[i];
			assertEquals((byte) Constants.HOME_Data[c.Home_id][0][0], bg.map[1][bg.Home_Pos[i][0]][bg.Home_Pos[i][1]]);
			// Layer 0 under each home holds 30 plus the player's index.
			assertEquals(30 + i, bg.map[0][bg.Home_Pos[i][0]][bg.Home_Pos[i][1]]);
			assertEquals(10, c.homeV.size());
			assertEquals(6000, view.chars[i].money);
		}
		// With seed 1 the dealing gives player 0 three cards and player 1 none.
		assertEquals(3, view.chars[0].allCards.size());
		assertEquals(0, view.chars[1].allCards.size());
		Set<Integer> order = new HashSet<>();
		for (int t : view.turnOrder)
			order.add(t);
		assertEquals(3, order.size());
		assertEquals(1, view.round);
	}

	@Test
	public void aRollWalksItsSumAlongTheLoopAndOwnStartPays1500() {
		newGame(1);
		toOwnTurn();
		hold();
		int me = view.whosTurn;
		// One cell before the player's own start, so every roll crosses the start, since a roll
		// here is at least 2.
		int from = roadIndex(view.bg.start[me]) - 1;
		place(me, road(from));
		int money = view.currChar.money;
		resume();
		key(23);
		waitFor(() -> view.currChar.go_state == 5, 6000);
		int steps = view.dieStep;
		// die1 and die2 count from 0, hence the +1 on each.
		assertEquals(view.die1 + 1 + view.die2 + 1, steps);
		waitFor(() -> view.bg.loc[me][0] == view.bg.start[me][0] && view.bg.loc[me][1] == view.bg.start[me][1], 3000);
		waitFor(() -> view.chars[me].money != money, 2000);
		assertEquals(money + 1500, view.chars[me].money);
		waitFor(() -> view.chars[me].go_state >= 6, 10000);
		int[] at = view.bg.loc[me];
		// Unwraps a landing past the loop's end. With 40 cells, from 38 and 7 steps, the player
		// stands at 5, and 5+40 = 45 = 38+7.
		assertEquals(from + steps, roadIndex(at) < from ? roadIndex(at) + view.bg.allRoadV.size() : roadIndex(at));
		// Layer 1 under the player is not empty; place writes who+1 there.
		assertNotEquals(0, view.bg.map[1][at[0]][at[1]]);
	}
}
