/*
 * Runs the board of a looping-road tile game: it loads a level's layered grid from an asset, walks
 * the road's direction links into an ordered loop, and scrolls the view so the moving character
 * stays at a fixed screen point. Per frame, update() advances a pending move half a cell at a time
 * and settles arrival, then dispatches on the landed tile: toll, purchase, building, store,
 * airport or home start. draw() projects every cell isometrically, ground first and then
 * occupants. Grid state is shared with GameView through view fields and calls, and setBackground
 * must run before any other method uses map.
 */
package com.pritara.iGameResortTycoon;

import java.io.InputStream;
import java.util.Vector;

/**
 * Holds one level's grid plus the scroll and walk state of the character whose turn it is.
 * Characters are marked on layer 1 by their index plus one.
 */
public class Background implements Constants
{
    /**
     * Screen point where the cell being focused is drawn. Every start_x/start_y calculation aims
     * that cell here.
     */
    public int offset_x;
    public int offset_y;

    /**
     * Tile size used only for culling ground tiles in draw.
     */
    public int grid_w = 0;
    public int grid_h = 0;

    /**
     * Projection step: moving one cell shifts the screen position by gap_w horizontally and gap_h
     * vertically.
     */
    public int gap_w = 0;
    public int gap_h = 0;

    /**
     * Pixel extent of the projected map, set from the grid size after loading.
     */
    public int map_w = 0;
    public int map_h = 0;

    /**
     * Zero-based level index; it selects the row of npc_num.
     */
    int lv = 0;
    /**
     * Row count (first index) of every map layer; Num1 is the column count.
     */
    public int Num0 = 0;
    public int Num1 = 0;
    /**
     * Four grid layers indexed [layer][row][col]: 0 holds tile codes, 1 holds occupants
     * (characters, NPCs, buildings), 2 holds road direction indexes into four_Dir, and 3 is only
     * read here, by home buildings in draw.
     */
    public byte map[][][] = null;
    /**
     * Cell the character is moved to by outHospital; the last HOSMAP_ID cell in scan order wins.
     */
    public int hosMap[] = null;
    /**
     * Three candidate cells for a sick character, derived from the HOSPITAL_ID cell on layer 1.
     */
    public int hospital[][] = null;

    /**
     * Home start cell per player after the load-time shuffle; Home_Pos keeps a matching offset
     * (-4, -1) from each start.
     */
    public int[][] start = new int[3][2];
    public int[][] Home_Pos = new int[3][2];

    /**
     * Road cells in travel order, from the first road cell around the loop. airportV keeps the
     * airport cells in the same order.
     */
    public Vector allRoadV = new Vector();
    public Vector airportV = new Vector();

    /**
     * Plot being handled on the current landing; calculateToll and the buy/build helpers read it.
     */
    public BuildData currBuild = null;
    public int sendWho = 0;

    /**
     * Screen position of cell (0,0). A cell (r,c) is drawn at start_x + gap_w*c - gap_w*r, start_y
     * + gap_h*c + gap_h*r.
     */
    public int start_x = 0;
    public int start_y = 0;

    public int rec_x = 0;
    public int rec_y = 0;

    /**
     * Cell of the character now moving. The temploc pair holds the next cell until update commits
     * it.
     */
    int loc_0 = 0;
    int loc_1 = 0;
    int temploc_0 = 0;
    int temploc_1 = 0;

    /**
     * Cell of each character, indexed by character number.
     */
    public int[][] loc = new int[3][2];

    /**
     * Row/column deltas for layer-2 directions 0 to 3. For example, direction 1 moves (5,7) to
     * (5,8).
     */
    public int[][] four_Dir = new int[][]
            {
                    { -1, 0 },
                    { 0, 1 },
                    { 1, 0 },
                    { 0, -1 }
            };


    /**
     * Cells still to walk; bgSp counts half-cell scroll ticks since the move began.
     */
    public int step = 0;
    public int bgSp = 0;

    /**
     * bLocChange tells update that ShiftMap crossed into a new cell. isGoal stays set until the
     * landing tile's action has been dispatched.
     */
    boolean bLocChange = false;
    boolean isGoal=false;
    public boolean isShift = false;

    /**
     * Walk animation frames, alternated by bgSp parity while scrolling.
     */
    int[] walkFrame = new int[]
            {
                    1, 2
            };
    /**
     * Last computed toll and the player who receives it.
     */
    public int toll = 0;
    public int tollOwner = 0;
    int adjNum = 0;


    /**
     * Lifetime given to a respawned NPC, indexed by NPC type minus one: type 1 lasts 3 checks,
     * type 2 lasts 2.
     */
    public int[] npc_Sp = new int[]
            {
                    3, 2
            };
    /**
     * NPC types for each level: two NPCs on the first level, four on the second, eight on the
     * third.
     */
    public int[][] npc_num = new int[][]
            {
                    { 1, 2 },
                    { 1, 1, 2, 2 },
                    { 1, 1, 1, 1, 2, 2, 2, 2 }
            };

    /**
     * Remaining lifetime and current cell of each NPC in the level's npc_num row.
     */
    public int[] npc_life = null;
    public int[][] oldNPC_loc = null;

    /**
     * Character marker (1 to 3) that draw removes from layer 1 instead of drawing.
     */
    public int died = 0;

    public String debugStr = "bg:";

    public GameView view = null;

    public Background(GameView v)
    {
        view = v;
    }

    /**
     * Levels are numbered from 1, so the map of level 2 is the asset L2.MAP, and its NPC row is
     * npc_num[1].
     */
    public void setBackground(int l)
    {
        lv = l - 1;
        readMapData("L" + l + ".dat");

        // Both extents use Num0 + Num1 because an isometric grid spans rows plus columns in each
        // screen direction.
        map_w = gap_w * (Num0 + Num1);
        map_h = gap_h * (Num0 + Num1);
    }

    /**
     * Focuses the view on (id0,id1) and makes it the moving cell. It then rewrites every active
     * character's marker from loc, because callers may have cleared or moved markers.
     */
    public void setPosition(int id0, int id1)
    {
        try
        {
            temploc_0 = id0;
            loc_0 = id0;
            temploc_1 = id1;
            loc_1 = id1;
            // Solves the projection so that cell (id0,id1) lands on offset_x/offset_y. With gap_w
            // 32, id0 2, id1 5 and offset_x 100, start_x is -160 + 64 + 100 = 4, and the cell's x
            // is 4 + 160 - 64 = 100.
            start_x = -id1 * gap_w + gap_w * id0 + offset_x;
            start_y = -id1 * gap_h - gap_h * id0 + offset_y;

            rec_x = start_x;
            rec_y = start_y;

            // Writes markers in turn order, starting after turnIndex. With three characters the
            // last written is turnOrder[turnIndex], so its marker survives on a shared cell.
            // Characters with char_state 4 are left off the grid.
            for (int i = 1; i <= view.chars.length; i++)
            {
                int who = (view.turnIndex + i) % 3;
                who = view.turnOrder[who];

                if (view.chars[who].char_state != 4)
                {
                    map[1][loc[who][0]][loc[who][1]] = (byte) (who + 1);
                }
            }
        } catch (Exception e)
        {
            System.out.println("setPosition err:" + e.toString());
        }
    }

    /**
     * Starts a walk of s cells: it hands control away from the user and resets the scroll tick
     * counter. update/ShiftMap then does the walking.
     */
    public void Move(int s)
    {
        System.out.println("Move s:" + s);
        view.isUserControl = false;
        isShift = true;
        bgSp = 0;
        step = s;

        // Counts consecutive one-cell moves while char_state is 0; any other move resets the
        // count.
        if (s == 1 && view.currChar.char_state == 0)
        {
            view.currChar.OneStepCount++;
        } else
        {
            view.currChar.OneStepCount = 0;
        }

        view.currChar.go_state = WALKING;

        // Lifts the mover off its cell, then re-marks the others in case one shared that cell and
        // its marker was just erased.
        map[1][loc_0][loc_1] = 0;

        for (int i = 0; i < 3; i++)
        {
            if (i == view.whosTurn)
            {
                continue;
            }

            if (view.chars[i].char_state != 4)
            {
                map[1][loc[i][0]][loc[i][1]] = (byte) (i + 1);
            }
        }
    }

    /**
     * Recomputes the scroll so (id0,id1) is centred, without changing loc_0/loc_1. ms_Sp, ms_time
     * and ms_kind drive a screen transition that GameView times.
     */
    public void moveScreen(int id0, int id1, int time, int kind)
    {
        start_x = -id1 * gap_w + gap_w * id0 + offset_x;
        start_y = -id1 * gap_h - gap_h * id0 + offset_y;
        view.ms_Sp++;
        view.ms_time = time;
        view.ms_kind = kind;
    }

    /**
     * Swaps two characters' places. Markers are exchanged first, then the loc rows are swapped by
     * reference, and the view moves to who's new cell.
     */
    public void swapChar(int who, int toWho)
    {
        map[1][loc[who][0]][loc[who][1]] = (byte) (toWho + 1);
        map[1][loc[toWho][0]][loc[toWho][1]] = (byte) (who + 1);
        int temp[] = loc[who];
        loc[who] = loc[toWho];
        loc[toWho] = temp;

        setPosition(loc[who][0], loc[who][1]);
    }

    /**
     * Called once per update while isShift is set; two calls make one cell. On every even tick the
     * logical cell advances and step drops. Move(3) therefore takes six calls, and isShift clears
     * on the sixth.
     */
    public void ShiftMap()
    {
        bgSp++;

        if (bgSp % 2 == 0)
        {
            step--;

            if (step == 0)
            {
                isShift = false;
            }

            // The direction is read from loc_0/loc_1, the cell being left. update copies temploc
            // into loc only after this returns.
            switch (map[2][loc_0][loc_1])
            {
                case 0:
                    temploc_0--;
                    break;
                case 1:
                    temploc_1++;
                    break;
                case 2:
                    temploc_0++;
                    break;
                case 3:
                    temploc_1--;
                    break;
            }

            bLocChange = true;
        }

        // Each tick scrolls half a cell against the walking direction, so the map slides while the
        // character stays at offset_x/offset_y. For direction 0 (row minus one), two ticks change
        // start_x by -gap_w and start_y by +gap_h, matching setPosition for the new cell.
        switch (map[2][loc_0][loc_1])
        {
            case 0:
                start_x -= gap_w / 2;
                start_y += gap_h / 2;
                break;
            case 1:
                start_x -= gap_w / 2;
                start_y -= gap_h / 2;
                break;
            case 2:
                start_x += gap_w / 2;
                start_y -= gap_h / 2;
                break;
            case 3:
                start_x += gap_w / 2;
                start_y += gap_h / 2;
                break;
        }
    }

    /**
     * The datafile argument is only printed; the asset opened is L<lv+1>.MAP. Its format is a
     * column count byte, a row count byte, then layers 0, 1 and 2 in row-major order.
     */
    private void readMapData(String datafile)
    {
        System.out.println("readMapData:" + datafile);

        String mapStr = "L" + (lv + 1) + ".MAP";
        try (InputStream input = view.mContext.getAssets().open(mapStr))
        {
            // read() returns -1 at end of stream, so a short file leaves -1 cells rather than
            // failing.
            Num1 = input.read();
            Num0 = input.read();

            // Layer 3 is allocated but never filled by the read loop, so it starts as zeros.
            map = new byte[4][Num0][Num1];

            int firstRoad_index0 = 0;
            int firstRoad_index1 = 0;
            int start_counter = 0;
            for (int L = 0; L < 3; L++)
            {
                for (int i = 0; i < map[0].length; i++)
                {
                    for (int j = 0; j < map[0][0].length; j++)
                    {
                        map[L][i][j] = (byte) input.read();

                        switch (L)
                        {
                            case 0:
                                // Updates stop once a road cell with a nonzero column is found.
                                // Road cells in column 0 keep being replaced by later ones.
                                if (firstRoad_index1 == 0)
                                {
                                    if (map[0][i][j] > 0 && map[0][i][j] < ROAD_MAX_ID)
                                    {
                                        firstRoad_index0 = i;
                                        firstRoad_index1 = j;
                                    }
                                }
                                // Takes at most three START_ID cells in scan order; any more are
                                // ignored.
                                if (start_counter < 3 && map[0][i][j] == START_ID)
                                {
                                    start[start_counter][0] = i;
                                    start[start_counter][1] = j;

                                    Home_Pos[start_counter][0] = i - 4;
                                    Home_Pos[start_counter][1] = j - 1;
                                    start_counter++;
                                }
                                if (map[0][i][j] == HOSMAP_ID)
                                {
                                    hosMap = new int[]
                                            {
                                                    i, j
                                            };
                                }
                                break;
                            case 1:
                                // Each HOSPITAL_ID cell replaces the slot list; the three slots
                                // sit at fixed offsets from it.
                                if (map[1][i][j] == HOSPITAL_ID)
                                {
                                    hospital = new int[][]
                                            {
                                                    { i + 1, j + 2 },
                                                    { i, j + 2 },
                                                    { i + 1, j + 1 }
                                            };
                                    for (int k = 0; k < hospital.length; k++)
                                    {
                                        System.out.println("k hospital:" + k + " " + hospital[k][0] + " " + hospital[k][1]);
                                    }
                                }
                                break;
                            case 2:
                                // Turns the stored unsigned byte into a 0 to 3 index by
                                // subtracting DIR_ID, so it can index four_Dir directly.
                                map[2][i][j] = (byte) ((map[2][i][j] & 0xff) - DIR_ID);
                                break;
                        }
                    }
                }
            }

            // Two random swaps of slot 0 with another slot shuffle which player gets which start.
            // Home_Pos is swapped in step so each pair stays matched.
            for (int i = 0; i < 2; i++)
            {
                int rand = view.getRandom(0, 2);

                int temp[] = start[0];
                int[] tempHomePos = Home_Pos[0];

                start[0] = start[rand];

                Home_Pos[0] = Home_Pos[rand];

                start[rand] = temp;
                Home_Pos[rand] = tempHomePos;
            }

            allRoadV = new Vector();
            airportV = new Vector();
            // Find all Road
            allRoadV.addElement(new int[]
                    { firstRoad_index0, firstRoad_index1 });

            if (map[0][firstRoad_index0][firstRoad_index1] == AIRPORT_ID)
            {
                airportV.addElement(new int[]
                        { firstRoad_index0, firstRoad_index1 });
            }

            // Follows the direction layer from the first road cell. The loop ends only on
            // returning to that cell, so the road must form a closed loop through it; a break
            // would run off the grid and end in the catch.
            int[] n_road = nextRoad_Arr(firstRoad_index0, firstRoad_index1);

            while (n_road[0] != firstRoad_index0 || n_road[1] != firstRoad_index1)
            {
                if (map[0][n_road[0]][n_road[1]] == AIRPORT_ID)
                {
                    airportV.addElement(new int[]
                            { n_road[0], n_road[1] });
                }
                allRoadV.addElement(n_road);
                n_road = nextRoad_Arr(n_road[0], n_road[1]);
            }

            // NPC arrays are sized from the level's row in npc_num, so lv must be 0 to 2.
            npc_life = new int[npc_num[lv].length];
            oldNPC_loc = new int[npc_num[lv].length][2];
        } catch (Exception e)
        {
            System.out.println("readMapData err:" + e.toString());
        }
    }

    /**
     * Neighbour in the travel direction stored at the cell. The cell must be a road with a valid
     * direction, or the four_Dir lookup fails.
     */
    public int[] nextRoad_Arr(int id0, int id1)
    {
        return new int[]
                { (four_Dir[(map[2][id0][id1])][0] + id0), (four_Dir[(map[2][id0][id1])][1] + id1) };
    }

    /**
     * Linear search for the cell's index in the road loop, then one step back with wraparound.
     * With 40 road cells, index 0 gives (40 + 0 - 1) % 40 = 39. A cell not on the road is treated
     * as index 0.
     */
    public int[] prevRoad_Arr(int id0, int id1)
    {
        int prev_index;
        int now_index = 0;

        for (int i = 0; i < allRoadV.size(); i++)
        {
            int[] temp = (int[]) allRoadV.elementAt(i);

            if (temp[0] == id0 && temp[1] == id1)
            {
                now_index = i;
                break;
            }
        }

        prev_index = (allRoadV.size() + now_index - 1) % allRoadV.size();

        System.out.println("/////////////////////prevRoad_Arr:now_index prev_index=" + now_index + " " + prev_index);

        return (int[]) allRoadV.elementAt(prev_index);
    }

    /**
     * Places each NPC on a random empty road cell. The marker for type t is NPC_ID + t - 1. The
     * retry loop never ends if no road cell is empty on layer 1.
     */
    public void deployNPC()
    {
        System.out.println("deployNPC: lv=" + lv);
        for (int i = 0; i < npc_num[lv].length; i++)
        {
            boolean isDeployed = false;
            while (!isDeployed)
            {
                int npc_loc[] = (int[]) allRoadV.elementAt(view.getRandom(0, allRoadV.size() - 1));
                if (map[1][npc_loc[0]][npc_loc[1]] == 0)
                {
                    map[1][npc_loc[0]][npc_loc[1]] = (byte) (npc_num[lv][i] + NPC_ID - 1);

                    oldNPC_loc[i][0] = npc_loc[0];
                    oldNPC_loc[i][1] = npc_loc[1];

                    npc_life[i] = view.getRandom(2, 6);

                    isDeployed = true;
                }
            }
        }
    }

    /**
     * Ages every NPC by one. When its life runs out, it respawns on a random empty road cell with
     * npc_Sp's lifetime.
     */
    public void checkNPC()
    {
        for (int i = 0; i < npc_life.length; i++)
        {
            npc_life[i]--;
            if (npc_life[i] <= 0)
            {
                boolean isDeployed = false;
                while (!isDeployed)
                {
                    int npc_loc[] = (int[]) allRoadV.elementAt(view.getRandom(0, allRoadV.size() - 1));
                    // The new cell is placed before the old marker is cleared. Since the old cell
                    // still counts as occupied, the NPC cannot respawn where it was.
                    if (map[1][npc_loc[0]][npc_loc[1]] == 0)
                    {
                        map[1][npc_loc[0]][npc_loc[1]] = (byte) (npc_num[lv][i] + NPC_ID - 1);
                        npc_life[i] = npc_Sp[npc_num[lv][i] - 1];

                        // The old cell is cleared only if it still holds this NPC's marker, so a
                        // character or other object written there since is left alone.
                        if (map[1][oldNPC_loc[i][0]][oldNPC_loc[i][1]] == (byte) (npc_num[lv][i] + NPC_ID - 1))
                        {
                            map[1][oldNPC_loc[i][0]][oldNPC_loc[i][1]] = 0;
                        }

                        oldNPC_loc[i][0] = npc_loc[0];
                        oldNPC_loc[i][1] = npc_loc[1];

                        isDeployed = true;
                    }
                }
            }
        }
    }

    /**
     * The toll is the per-cell cost times the owner's adjacent run, then owner bonuses. With cost
     * 200 and three plots, 600 doubles to 1200 when isHomeBuilded[1] holds, then becomes 1800 with
     * isHomeBuilded[9] and Home_id 2. The ×150/100 uses integer division.
     */
    public void calculateToll()
    {
        tollOwner = currBuild.buOwner;
        int buFloor = currBuild.buFloor;

        adjNum = calculateAdj();

        // Built plots cost TOLL by type and floor (both from 1); bare owned land costs LandToll.
        int cost = (currBuild.buFloor > 0) ? TOLL[currBuild.buType - 1][currBuild.buFloor - 1] : LandToll;

        toll = adjNum * cost;

        if (view.chars[tollOwner].isHomeBuilded[1])
        {
            toll *= 2;
        }
        if (view.chars[tollOwner].isHomeBuilded[9] && view.chars[tollOwner].Home_id == 2)
        {
            toll = toll * 150 / 100;
        }
    }

    /**
     * Counts the owner's plots in an unbroken line through currBuild. The built plot counts as one
     * without being checked. tollOwner must already be set.
     */
    public int calculateAdj()
    {
        int adjNum = 1;

        int adj0;
        int adj1;

        int bu0 = currBuild.bu0;
        int bu1 = currBuild.bu1;
        // Directions 0 and 2 travel along rows, so the plots line up along the row index;
        // directions 1 and 3 travel along columns.
        if (map[2][loc_0][loc_1] != 1 && map[2][loc_0][loc_1] != 3)
        {
            adj0 = bu0;
            adj1 = bu1;

            // Owned land holds code owner + 22, as buyLand writes. Each scan stops at the first
            // other code and does no bounds check, so it relies on a non-matching cell before the
            // grid edge.
            while (map[0][--adj0][adj1] == tollOwner + 22)
            {
                adjNum++;
            }

            adj0 = bu0;
            adj1 = bu1;

            while (map[0][++adj0][adj1] == tollOwner + 22)
            {
                adjNum++;
            }
        } else
        {
            adj0 = bu0;
            adj1 = bu1;

            while (map[0][adj0][--adj1] == tollOwner + 22)
            {
                adjNum++;
            }

            adj0 = bu0;
            adj1 = bu1;

            while (map[0][adj0][++adj1] == tollOwner + 22)
            {
                adjNum++;
            }
        }

        return adjNum;
    }

    /**
     * Jumps the current character to the next airport in road order, wrapping from last to first.
     * If the current cell is not an airport, nothing changes.
     */
    public void goto_Next_AirPort()
    {
        System.out.println("goto_Next_AirPort:" + loc_0 + " " + loc_1);
        for (int i = 0; i < airportV.size(); i++)
        {
            int now[] = (int[]) airportV.elementAt(i);
            if (now[0] == loc_0 && now[1] == loc_1)
            {
                i++;
                i %= airportV.size();
                int next[] = (int[]) airportV.elementAt(i);

                map[1][loc_0][loc_1] = 0;

                map[1][next[0]][next[1]] = (byte) (view.whosTurn + 1);

                loc[view.whosTurn][0] = loc_0 = next[0];
                loc[view.whosTurn][1] = loc_1 = next[1];

                setPosition(next[0], next[1]);
                break;
            }
        }
    }

    /**
     * Marks the character SICK and sends it to the first free hospital slot. If all three are
     * taken, it goes to (0,0). Any exception, such as a level with no hospital, is swallowed.
     */
    public void gotoHospital(int toWho, int kind)
    {
        sendWho = toWho;
        try
        {
            view.chars[toWho].char_state = SICK;
            int hos_0 = 0;
            int hos_1 = 0;
            for (int i = 0; i < 3; i++)
            {
                if (map[1][hospital[i][0]][hospital[i][1]] == 0)
                {
                    hos_0 = hospital[i][0];
                    hos_1 = hospital[i][1];
                    break;
                }
            }

            map[1][loc[toWho][0]][loc[toWho][1]] = 0;
            loc[toWho][0] = hos_0;
            loc[toWho][1] = hos_1;
            // Re-marks all characters, including the moved one, after clearing its old cell.
            for (int i = 0; i < loc.length; i++)
            {
                map[1][loc[i][0]][loc[i][1]] = (byte) (i + 1);
            }

            System.out.println("gotoHospital:hos_0,hos_1=" + hos_0 + " " + hos_1);
            moveScreen(hos_0, hos_1, 1000, kind);
        } catch (Exception e)
        {
            ;
        }
    }

    /**
     * Ends the current character's hospital stay and puts it on the hosMap cell. setPosition
     * restores the markers from loc.
     */
    public void outHospital()
    {
        view.currChar.char_state = 0;
        view.currChar.go_state = DO_STATE;
        try
        {
            map[1][loc_0][loc_1] = 0;

            loc[view.whosTurn][0] = loc_0 = hosMap[0];
            loc[view.whosTurn][1] = loc_1 = hosMap[1];
            setPosition(loc_0, loc_1);
        } catch (Exception e)
        {
            ;
        }
    }

    /**
     * Finds the plot next to a land tile the character stands on. Code 12 has its plot one column
     * back; otherwise it is one row back. Standing on (10,6) with code 12 gives (10,5); with 13 it
     * gives (9,6).
     */
    public BuildData getBuildData(int[] id)
    {
        int bu[] = new int[]
                { -1, -1 };
        if (map[0][id[0]][id[1]] == 12)
        {
            bu[0] = id[0];
            bu[1] = id[1] - 1;

        } else
        {
            bu[0] = id[0] - 1;
            bu[1] = id[1];
        }

        return getBuildData(bu[0], bu[1]);
    }

    /**
     * Decodes a plot. Codes 21 to 24 are plots, and 22 to 24 give owner 0 to 2. The layer-1 image
     * id encodes type and floor as base + 3*(floor-1) + owner, with bases 193, 202 and 211. An
     * out-of-grid cell is reported as not a plot, and bu0 of -1 returns BuildData untouched.
     */
    public BuildData getBuildData(int bu0, int bu1)
    {
        System.out.println("getBuildData bu0 bu1:" + bu0 + " " + bu1);
        BuildData bData = new BuildData();
        if (bu0 != -1)
        {
            bData.bu0 = bu0;
            bData.bu1 = bu1;
            int buildType = -1;

            try
            {
                buildType = (map[0][bData.bu0][bData.bu1]);
            } catch (ArrayIndexOutOfBoundsException e)
            {
            }
            System.out.println("getBuildData bData.bu0 bData.bu1:" + bData.bu0 + ", " + bData.bu1 + ", " + buildType);
            if (buildType >= 21 && buildType <= 24 && buildType != -1)
            {
                System.out.println("isBuilding = true: ");
                bData.isBuilding = true;

                if (buildType >= 22 && buildType <= 24)
                {
                    bData.buOwner = buildType - 22;
                }
                bData.imgId = map[1][bData.bu0][bData.bu1] & 0xff;
                System.out.println("getBuildData bData.imgId:" + bData.imgId);
                if (bData.imgId == 0)
                {
                    bData.buType = 0;
                    bData.buFloor = 0;
                } else if (bData.imgId >= 193 && bData.imgId <= 201)
                {
                    bData.buType = 1;
                    // Inverts the image encoding: owner 1 on floor 3 of type 1 has id 193 + 6 + 1
                    // = 200, and (200 - 190 - 1) / 3 = 3.
                    bData.buFloor = (bData.imgId - 190 - bData.buOwner) / 3;
                } else if (bData.imgId >= 202 && bData.imgId <= 210)
                {
                    bData.buType = 2;
                    bData.buFloor = (bData.imgId - 199 - bData.buOwner) / 3;
                } else if (bData.imgId >= 211 && bData.imgId <= 219)
                {
                    bData.buType = 3;
                    bData.buFloor = (bData.imgId - 208 - bData.buOwner) / 3;
                }
                System.out.println("bData.buType bData.buFloor:" + bData.buType + " " + bData.buFloor);
            } else
            {
                System.out.println("isBuilding = false:");
                bData.isBuilding = false;
            }
        }

        return bData;
    }

    /**
     * Wipes every layer-1 value above 3 on road cells, removing NPCs and other road objects while
     * keeping character markers.
     */
    public void clearRoad()
    {
        for (int i = 0; i < allRoadV.size(); i++)
        {
            int[] r = (int[]) allRoadV.elementAt(i);

            if ((map[1][r[0]][r[1]] & 0xff) > 3)
            {
                map[1][r[0]][r[1]] = 0;
            }
        }
    }

    /**
     * A burned plot reverts to the unowned plot code 21, and its building image is removed.
     */
    public void fireHouse()
    {
        map[0][view.fire_bu[0]][view.fire_bu[1]] = 21;
        map[1][view.fire_bu[0]][view.fire_bu[1]] = 0;
    }

    /**
     * Checks where a cell would be drawn against the screen limits, using the map tile size for
     * the left and top margins.
     */
    public boolean isOutScreen(int id0, int id1)
    {
        int grid_x = (start_x + gap_w * id1 - gap_w * id0);
        int grid_y = (start_y + gap_h * id1 + gap_h * id0);

        return grid_x <= -view.mapW || grid_x >= view.getWidth() || grid_y <= view.topH - view.mapH || grid_y >= view.bottomH;
    }

    /**
     * Returns which player's start cell the current character is on, or -1 if none.
     */
    public int whosHome()
    {
        for (int i = 0; i < 3; i++)
        {
            if (start[i][0] == loc_0 && start[i][1] == loc_1)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Raises, lowers or resets a building's floor in place. The category (id - 193) / 3 equals
     * 3*(type-1) + (floor-1), and (id - 193) % 3 is the owner. Ids outside the building range,
     * such as 0 giving -64, are rejected.
     */
    public void floor_change(int bu0, int bu1, int type, int num)
    {
        int mapInt = (map[1][bu0][bu1] & 0xff);
        int map_category = (mapInt - 193) / 3;

        if (map_category < 0 || map_category > 8)
        {
            return;
        }

        int f3[] = new int[]
                { 199, 208, 217 };
        // num 0 with type 1 jumps to the top floor of the same building type and owner. num 0 with
        // another type removes the building.
        if (num == 0)
        {
            if (type == 1)
            {
                map[1][bu0][bu1] = (byte) (f3[map_category / 3] + ((mapInt - 193) % 3));
            } else
            {
                map[1][bu0][bu1] = 0;
            }
        } else
        {
            if (type == 1)
            {
                // Adding 3 goes up one floor while keeping the owner; categories 2, 5 and 8 are
                // top floors and stay unchanged. For example, 203 (type 2, floor 1, owner 1)
                // becomes 206.
                switch (map_category)
                {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        map[1][bu0][bu1] += 3;
                        break;
                }
            } else
            {
                // Lowering a first floor removes the building; higher floors drop by 3, one floor
                // down.
                switch (map_category)
                {
                    case 0:
                    case 3:
                    case 6:
                        map[1][bu0][bu1] = 0;
                        break;
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                        map[1][bu0][bu1] -= 3;
                        break;
                }
            }
        }
    }

    public void buyLand()
    {
        map[0][currBuild.bu0][currBuild.bu1] = (byte) (view.whosTurn + 22);
    }

    /**
     * type is a zero-based index (0 to 2), one less than the decoded buType. The result is floor 1
     * for the current player.
     */
    public void First_Build(int type)
    {
        map[1][currBuild.bu0][currBuild.bu1] = (byte) (new int[]
                { 193, 202, 211 }[type] + view.whosTurn);
    }

    /**
     * Per-frame driver: it scrolls, commits a crossed cell, settles arrival, then runs the landed
     * tile's action once go_state reaches DO_GOAL. Exceptions are swallowed, so a failing frame
     * just ends early.
     */
    public void update()
    {
        try
        {
            if (isShift)
            {
                ShiftMap();
            }

            if (bLocChange)
            {
                loc_0 = temploc_0;
                loc_1 = temploc_1;

                loc[view.whosTurn][0] = loc_0;
                loc[view.whosTurn][1] = loc_1;

                // A barrier ends the walk on this cell, so the arrival block below runs right
                // away.
                if (map[1][loc_0][loc_1] == BARRIER)
                {
                    step = 0;
                    isShift = false;
                }

                // Passing or landing on your own start cell pays 1500 each time it is crossed.
                if ((start[view.whosTurn][0] == loc_0) && (start[view.whosTurn][1] == loc_1))
                {

                    view.currChar.money += 1500;
                    view.setMsg(MSG_GameInfo, 0);

                }

                if (step == 0 && view.currChar.go_state == WALKING)
                {
                    isGoal = true;
                    // The occupant is saved before the mover's marker overwrites it, so an NPC met
                    // on arrival can still be reported.
                    int oldMap1 = map[1][loc_0][loc_1];
                    map[1][loc_0][loc_1] = (byte) (view.whosTurn + 1);

                    view.currChar.go_state = GOAL;

                    view.isUserControl = false;

                    // On a tourist group or bad visitor, go_state stays GOAL and isGoal stays set,
                    // so the tile action runs on a later frame once go_state becomes DO_GOAL.
                    switch (oldMap1)
                    {
                        case TOURIST_GROUP:
                        case BAD_VISITOR:
                            view.setMsg(MSG_NPC, oldMap1 - NPC_ID);
                            break;
                        default:
                            view.currChar.go_state = DO_GOAL;
                            break;
                    }
                }
                bLocChange = false;
            }

            if (isGoal && view.currChar.go_state == DO_GOAL)
            {
                isGoal=false;
                // Dispatches on the landed tile code. Most branches either show a message for
                // GameView to continue or call End_Action to finish the turn.
                switch (map[0][loc_0][loc_1])
                {
                    case 1:
                        view.chance();
                        break;
                    case 2:
                        view.destiny();
                        break;
                    case 3:
                        // When stateKind[3] is nonzero the store is skipped; otherwise a user gets
                        // the store screen and a computer player gets card message 5.
                        if (view.currChar.stateKind[3] != 0)
                        {
                            view.End_Action();
                        } else if (view.isUser)
                        {
                            view.isUserControl = true;
                            view.setStoreCard();
                        } else
                        {
                            view.setMsg(MSG_Card, 5);
                        }
                        break;
                    case AIRPORT_ID:
                        // The airport offers a jump only if isHomeBuilded[5] holds. A computer
                        // player takes it when getRandom(1, 10) returns 5 or less.
                        if (view.currChar.isHomeBuilded[5])
                        {
                            if (view.isUser)
                            {
                                view.setMsg(MSG_GameInfo, 9);
                            } else
                            {
                                if (view.getRandom(1, 10) <= 5)
                                {
                                    view.setMsg(MSG_GameInfo, 11);
                                } else
                                {
                                    view.End_Action();
                                }
                            }
                        } else
                        {
                            view.End_Action();
                        }
                        break;
                    case START_ID:
                        int homeOwner = whosHome();
                        if (homeOwner != view.whosTurn)
                        {
                            if (view.chars[homeOwner].isHomeBuilded[3])
                            {
                                // Another player's start charges 400 per home the owner has built
                                // when their isHomeBuilded[3] is set; 3 homes cost 1200.
                                toll = (view.chars[homeOwner].getHomeNum()) * 400;
                                view.setPayMoney(view.whosTurn, homeOwner, toll);
                                view.setMsg(MSG_GameInfo, 2);
                            } else
                            {
                                view.End_Action();
                            }
                        } else
                        {
                            view.setMsg(MSG_GameInfo, 12);
                        }
                        break;
                    case 12:
                    case 13:
                        currBuild = getBuildData(new int[]
                                { loc_0, loc_1 });

                        // Cells next to no plot end the turn. When stateKind[3] is nonzero, only
                        // tolls for other players' plots are charged, with no buying or building.
                        if (currBuild.isBuilding)
                        {
                            if (view.currChar.stateKind[3] != 0)
                            {
                                if ((currBuild.buOwner != -1) && (currBuild.buOwner != view.whosTurn))
                                {
                                    calculateToll();
                                    // A positive allFree_Sp replaces payment with destiny message
                                    // 8.
                                    if (view.allFree_Sp > 0)
                                    {
                                        view.setMsg(MSG_Destiny, 8);

                                    } else
                                    {
                                        view.setPayMoney(view.whosTurn, tollOwner, toll);
                                        view.setMsg(MSG_GameInfo, 2);
                                    }
                                } else
                                {
                                    view.End_Action();
                                }
                            } else if (view.isUser)
                            {
                                // User on a plot: unowned offers purchase, own bare land offers
                                // building, own floors 1 and 2 offer an upgrade, floor 3 or more
                                // ends the turn, and someone else's plot charges a toll.
                                if (currBuild.buOwner == -1)
                                {
                                    view.setMsg(MSG_BuyLand, 0);
                                } else if (currBuild.buOwner == view.whosTurn)
                                {
                                    if (currBuild.buFloor == 0)
                                    {
                                        view.setRoadData(0);
                                    } else if (currBuild.buFloor > 2)
                                    {
                                        view.End_Action();
                                    } else
                                    {
                                        view.setMsg(MSG_BuyLand, 1);
                                    }
                                } else
                                {
                                    calculateToll();
                                    if (view.allFree_Sp > 0)
                                    {
                                        view.setMsg(MSG_Destiny, 8);
                                    } else
                                    {
                                        view.setPayMoney(view.whosTurn, tollOwner, toll);
                                        view.setMsg(MSG_GameInfo, 2);
                                    }
                                }
                            } else
                            {
                                // Computer player follows the same cases but only acts when its
                                // money exceeds the price: LandCost to buy, 600 and then rb_money
                                // to build a random type, or Cost of the type to upgrade.
                                if (currBuild.buOwner == -1)
                                {
                                    if (view.currChar.money > LandCost)
                                    {
                                        view.setMsg(MSG_BuyLand, 4);
                                    } else
                                    {
                                        view.End_Action();
                                    }
                                } else if (currBuild.buOwner == view.whosTurn)
                                {
                                    if (currBuild.buFloor == 0)
                                    {
                                        if (view.currChar.money > 600)
                                        {
                                            view.setRoadData(view.getRandom(0, 2));

                                            if (view.currChar.money > view.rb_money)
                                            {
                                                view.setMsg(MSG_BuyLand, 5);
                                            } else
                                            {
                                                view.End_Action();
                                            }
                                        } else
                                        {
                                            view.End_Action();
                                        }
                                    } else if (currBuild.buFloor > 2)
                                    {
                                        view.End_Action();
                                    } else
                                    {
                                        if (view.currChar.money > Cost[currBuild.buType - 1])
                                        {
                                            view.setMsg(MSG_BuyLand, 6);
                                        } else
                                        {
                                            view.End_Action();
                                        }
                                    }
                                } else
                                {
                                    calculateToll();

                                    if (view.allFree_Sp > 0)
                                    {
                                        view.setMsg(MSG_Destiny, 8);
                                    } else
                                    {
                                        view.setPayMoney(view.whosTurn, tollOwner, toll);
                                        view.setMsg(MSG_GameInfo, 2);
                                    }
                                }
                            }
                        } else
                        {
                            view.End_Action();
                        }

                        break;
                    default:
                        view.End_Action();
                        break;
                }

            }
        } catch (Exception e)
        {
            ;
        }
    }

    /**
     * Draws in two full passes, ground tiles then layer-1 occupants, so objects always cover every
     * ground tile. Rows are j and columns i, matching map[layer][j][i].
     */
    public void draw()
    {
        try
        {
            for (int j = 0; j < map[0].length; j++)
            {
                for (int i = 0; i < map[0][0].length; i++)
                {
                    int grid_x = (start_x + gap_w * i - gap_w * j);
                    int grid_y = (start_y + gap_h * i + gap_h * j);

                    // Within a row, raising i moves right and down on screen, so once a cell is
                    // past the right or bottom edge the rest of the row is too.
                    if (grid_x >= view.getWidth() || grid_y >= view.bottomH)
                    {
                        break;
                    }

                    if (grid_x <= -grid_w || grid_y <= view.topH - grid_h)
                    {
                        continue;
                    }

                    if (map[0][j][i] > 0)
                    {
                        // Tile codes 17 and 18 reuse the images of 12 and 13.
                        view.drawImage(
                                "map_"
                                        + ((map[0][j][i] != 17 && map[0][j][i] != 18)
                                        ? map[0][j][i] : map[0][j][i] - 5),
                                grid_x, grid_y);
                    }

                    if (view.isSelect && (j == view.sel0) && (i == view.sel1))
                    {
                        view.drawImage(
                                "select",
                                grid_x, grid_y);
                    }
                }
            }
            int imgDir = 0;
            for (int j = 0; j < map[0].length; j++)
            {
                for (int i = 0; i < map[0][0].length; i++)
                {
                    int grid_x = (start_x + gap_w * i - gap_w * j);
                    int grid_y = (start_y + gap_h * i + gap_h * j);
                    int temp_x;
                    int temp_y;
                    int map1_id;

                    // Objects extend well beyond their cell, so this pass culls with wide 300/150
                    // pixel margins and leaves exact checks to isInScreen.
                    if (grid_x >= view.getWidth() + 300 || grid_y >= view.getHeight() + 150)
                    {
                        break;
                    }

                    if (grid_x <= -300 || grid_y <= -150)
                    {
                        continue;
                    }

                    int mapIntId = (map[1][j][i] & 0xff);
                    if (mapIntId > 0 && mapIntId <= 3)
                    {

                        // The marker of the character numbered died is erased on first draw
                        // instead of drawn. Character 3's sheet has five frames per direction, the
                        // others three.
                        if (mapIntId == died)
                        {
                            map[1][j][i] = 0;
                        } else if (mapIntId != 3)
                        {
                            view.drawFrameImage(
                                    "char"
                                            + map[1][j][i],
                                    CHAR_GAP[mapIntId - 1][0] + grid_x - 256,
                                    CHAR_GAP[mapIntId - 1][1] + grid_y - 256,
                                    map[2][j][i] * 3);
                        } else
                        {
                            view.drawFrameImage(
                                    "char3",
                                    CHAR_GAP[mapIntId - 1][0] + grid_x - 256,
                                    CHAR_GAP[mapIntId - 1][1] + grid_y - 256,
                                    map[2][j][i] * 5);
                        }
                    } else if (mapIntId >= View_ID && mapIntId < NPC_ID)
                    {
                        map1_id = mapIntId - View_ID;
                        temp_x = VIEW_GAP[map1_id][0] + grid_x - 256;
                        temp_y = VIEW_GAP[map1_id][1] + grid_y - 256;

                        if (isInScreen(temp_x, temp_y, "view_" + mapIntId))
                        {
                            // Mirrors the image when the next row's road runs along columns
                            // (direction 1 or 3). On the last row imgDir keeps the value from the
                            // previous object drawn.
                            if (j + 1 < map[0].length)
                            {
                                if (map[2][j + 1][i] == 1 || map[2][j + 1][i] == 3)
                                {
                                    imgDir = 1;
                                } else
                                {
                                    imgDir = 0;
                                }
                            }
                            view.drawImage(
                                    "view_" + mapIntId,
                                    temp_x,
                                    temp_y,
                                    imgDir);
                        }

                    } else if (mapIntId >= NPC_ID && mapIntId < HOME_Building_ID)
                    {
                        map1_id = mapIntId - NPC_ID;
                        temp_x = (NPC_GAP[map1_id][0]) + grid_x - 256;
                        temp_y = (NPC_GAP[map1_id][1]) + grid_y - 256;
                        if (isInScreen(temp_x, temp_y, "npc_" + mapIntId))
                        {
                            view.drawImage(
                                    "npc_" + mapIntId,
                                    temp_x,
                                    temp_y,
                                    0);
                        }

                    } else if (mapIntId >= HOME_Building_ID && mapIntId < Building_ID)
                    {
                        map1_id = mapIntId - HOME_Building_ID;
                        temp_x = grid_x + Home_Id_To_Data[map1_id][map[3][j][i]][0];
                        // Home building offsets come from Home_Id_To_Data, indexed by layer 3. Id
                        // 138 bobs by 0, 5 or 10 pixels as GameView.sp advances.
                        temp_y = Home_Id_To_Data[map1_id][map[3][j][i]][1] + grid_y + ((mapIntId == 138) ? (GameView.sp / 3) % 3 * 5 : 0);

                        // During a kind-2 screen transition at the new home's cell, the image is
                        // raised by a multiple of (temp_y + image height) / timeCount(ms_time -
                        // 500). The multiple shrinks as ms_Sp grows and is zero once ms_Sp reaches
                        // timeCount(ms_time - 500).
                        if (j == view.hb_loc0 && i == view.hb_loc1 && view.ms_kind == 2 && view.ms_Sp > 0)
                        {
                            temp_y -= (temp_y + view.getImageHeight("building_" + mapIntId)) / view.timeCount(view.ms_time - 500) * ((view.timeCount(view.ms_time - 500) - view.ms_Sp > 0) ? (view.timeCount(view.ms_time) - view.ms_Sp) : 0);
                        }

                        if (isInScreen(temp_x, temp_y, "building_" + mapIntId))
                        {
                            view.drawImage(
                                    "building_" + mapIntId,
                                    temp_x,
                                    temp_y,
                                    0);
                        }
                    } else if (mapIntId >= Building_ID && mapIntId < DIR_ID)
                    {
                        map1_id = mapIntId - Building_ID;
                        temp_x = (BUILDING_GAP[map1_id][0]) + grid_x - 256;
                        temp_y = (BUILDING_GAP[map1_id][1]) + grid_y - 256;
                        if (isInScreen(temp_x, temp_y, "building_" + mapIntId))
                        {
                            if (j + 1 < map[0].length)
                            {
                                if (map[2][j + 1][i] == 1 || map[2][j + 1][i] == 3)
                                {
                                    imgDir = 1;
                                } else
                                {
                                    imgDir = 0;
                                }
                            }
                            view.drawImage(
                                    "building_" + mapIntId,
                                    temp_x,
                                    temp_y,
                                    imgDir);
                        }

                    }

                    if (view.isFire && j == view.fire_bu[0] && i == view.fire_bu[1])
                    {
                        view.drawImage(
                                "fire",
                                (FIRE_GAP[0]) + grid_x - 256,
                                (FIRE_GAP[1]) + grid_y - 256);
                    }

                    // The walking character is drawn at the fixed focus point, not its cell,
                    // because the map scrolls beneath it. Its frame is direction*3 plus an
                    // alternating walk frame; this is skipped when whosTurn is 2.
                    if ((j == loc_0) && (i == loc_1))
                    {
                        if (isShift && view.whosTurn != 2)
                        {
                            view.drawFrameImage(
                                    "char"
                                            + (view.whosTurn + 1),
                                    offset_x
                                            + CHAR_GAP[view.whosTurn][0]
                                            - 256,
                                    offset_y
                                            + CHAR_GAP[view.whosTurn][1]
                                            - 256,
                                    map[2][loc_0][loc_1] * 3
                                            + walkFrame[bgSp % 2]);
                        }

                        if (view.char3Sp > 0)
                        {
                            view.drawFrameImage(
                                    "char3",
                                    offset_x
                                            + CHAR_GAP[view.whosTurn][0]
                                            - 256,
                                    offset_y
                                            + CHAR_GAP[view.whosTurn][1]
                                            - 256,
                                    (map[2][loc_0][loc_1] * 5 + view.char3Sp));
                        }
                    }
                }
            }
        }

        catch (Exception e)
        {
            System.out.println("bg paint err:" + e.toString());
        }
    }

    /**
     * True when the image's box overlaps the screen width and the band between topH and bottomH.
     */
    protected boolean isInScreen(int x, int y,String imgN)
    {
        return (x<view.getWidth() && (view.getImageWidth(imgN)+x)>0 && y<view.bottomH && (view.topH<view.getImageHeight(imgN)+y));
    }




}
