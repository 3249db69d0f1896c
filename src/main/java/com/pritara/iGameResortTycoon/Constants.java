/*
 * Collects the game's fixed values in one interface: ids, state codes, message and menu indices,
 * prices, tolls, card and event tables, image and sound lists, and screen offsets. Every field
 * declared in an interface is implicitly public, static and final, so other classes can read them
 * by name or by implementing the interface. For the array fields, final fixes only the reference,
 * so a write to an element changes that shared table for every reader.
 */
package com.pritara.iGameResortTycoon;

/**
 * 
 * 游戏中使用的参数常量值
 */
public interface Constants {

	String fileType = ".png"; // 图片文件类型

	String scoreName = "Rich3Store"; // 成绩记录的名字

	/**
	 * NPC_ID has the same value as TOURIST_GROUP (101), and BAD_VISITOR is 102, so a compare
	 * against one of these ids also matches the other.
	 */
	int NPC_ID = 101;

	int Building_ID = 191;

	int HOME_Building_ID = 121;

	int View_ID = 71;

	int DIR_ID = 220;

	byte HOSMAP_ID = 6;

	int ROAD_MAX_ID = 20;

	byte BAD_VISITOR = 102;

	byte TOURIST_GROUP = 101; // 游客群

	byte AIRPORT_ID = 4; // 机场ID

	byte HOSPITAL_ID = 74; // 医院ID

	byte START_ID = 9; // 起点ID

	byte BARRIER = 91; // 路障ID

	int START_ACTION = 0x0001;

	int END_ACTION = 0x0008;

	int DREAM = 0x0001; // 梦想状态常量

	int BUILD_HOME = 0x0002; // 建庄状态

	int PRISON = 0x0002; // 入狱

	int SICK = 0x0003; // 重病入院休息

	int WALKING = 0x0005; // 行程中


	int GOAL = 0x0006; // 强制走到终点

	int DO_GOAL = 0x0007; // 强制走到终点 过程 （生物座标）

	int BREAK_STATE = 0x0009; // 休息状态

	int IS_PLAY = 0x0000;

	int Home_Arrow_Spc = 10;

	int NEXT = 10;

	int NORMAL = 0x0000;

	int DO_STATE = -1;

	// Msg显示规划

	int MSG_GameInfo = 0;

	/**
	 * MSG_GameInfo through MSG_UseCard run from 0 to 6 with no gaps.
	 */
	int MSG_Card = 1;

	int MSG_BuyLand = 2;

	int MSG_Chance = 3;

	int MSG_Destiny = 4;

	int MSG_NPC = 5;

	int MSG_UseCard = 6;

	// 各物品基本价
	int Cost[] = { 600, 400, 200 }; // 一至三星价格

	// 一至三星的过路费
	int[][] TOLL = { { 500, 1200, 2400 }, { 300, 800, 1200 },
			{ 200, 400, 1000 } };

	/**
	 * EP has the same 3x3 shape as TOLL, and each row steps up by one from the row before, for
	 * example row 0 is {0, 1, 2} and row 2 is {2, 3, 4}.
	 */
	int[][] EP = { { 0, 1, 2 }, { 1, 2, 3 }, { 2, 3, 4 } }; // 一至三星所加EP的数值

	int LandCost = 300;

	int LandToll = 100;

	// 卡片数据
	int[] Usable_Card = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 20, 21, 22, 23, 24, 25, 26, 27, 28 };

	/**
	 * CARD_PRICE holds 28 values, and Card_probability holds 28 rows of two numbers each, so the
	 * two tables line up entry for entry; Usable_Card lists 27 ids from 1 to 28, with 19 left out.
	 */
	int[] CARD_PRICE = { 200, 200, 200, 200, 200, 200, 200, 200, 200, 200,
			200, 200, 200, 200, 400, 300, 300, 800, 1000, 200, 300, 200, 900,
			300, 500, 400, 500, 400 };

	int[][] Card_probability = { { 20, 30 }, { 20, 30 }, { 30, 40 },
			{ 30, 40 }, { 30, 40 }, { 50, 50 }, { 50, 50 }, { 50, 60 },
			{ 50, 60 }, { 40, 30 }, { 40, 30 }, { 40, 30 }, { 50, 40 },
			{ 20, 40 }, { 40, 40 }, { 10, 30 }, { 10, 10 }, { 20, 40 },
			{ 20, 20 }, { 20, 20 }, { 60, 40 }, { 10, 30 }, { 10, 30 },
			{ 30, 40 }, { 40, 40 }, { 40, 50 }, { 50, 30 }, { 40, 50 } };

	// 机会与命运的出现比率
	int[] chance_rate = { 30, 10, 10, 30, 10, 20, 30, 20 };

	/**
	 * chance_rate and destiny_rate each hold eight weights, and each table adds up to 160
	 * (30+10+10+30+10+20+30+20 and 20+15+15+30+20+20+20+20).
	 */
	int[] destiny_rate = { 20, 15, 15, 30, 20, 20, 20, 20 };

	int MATCHLESS = 5;

	int sW = 55;
	/**
	 * These are indices into sounds: sounds[0] is R.raw.splash and sounds[5] is R.raw.menu.
	 */
	int sndSPLASH = 0;
	int sndMENU = 5;
	int homeBoard_LW = 20;

	int bar1Info_YPos = 6;

	int char_LW = 15;

	int menuboard_LW = 30;

	int scrollSpc = 2;

	int logo_H = 50;

	int homeboard_LW = 30;

	int loserW_HSpc = -10;

	int sound_H = 30;

	int boardImg_W = 14;

	int boardImg_HSpc = 6;

	int bar3_Pos_X = 40;

	int bar_char_Shift = 8;

	int menuItem_BH = 20;

	int browse_LW = 14;

	int menuboard_TH = 20;

	int char_TH = 15;

	int char_Spc = 15;

	int gameCard_Spc = 1;

	int home_Spc = 20;

	/**
	 * R.raw is the Android resource class generated for raw files; indices 1 to 4 hold bg0 to bg3.
	 */
	public final static int sounds[] = { R.raw.splash, R.raw.bg0, R.raw.bg1,
			R.raw.bg2, R.raw.bg3, R.raw.menu };

	int itemSpc = 2;

	int home_txt_rowNum = 3;

	/**
	 * Holds twenty entries, each a name followed by two comma-separated integers, for example
	 * "board,3,3"; the trailing comma after the last entry is legal in a Java array initializer.
	 */
	final static String IMG_FRAME_DATA[] = { "arrow,1,2",
			"board,3,3",
			"bar4,5,1",
			"wordm,1,13",
			"s_building,1,4",
			"word2,1,4",
			"word3,1,7",
			"no,10,1",
			"no1,14,1",
			"no2,12,1",
			"face,3,3",
			"die,3,2",
			"char1,3,4",
			"char2,3,4",
			"char3,5,4",
			"info5,1,2",
			"name,1,3",
			"symbol,2,1",
			"end_w,1,9",
			"win2,1,2",
	};
	
	// 各画面所需图片
	public final static String[][] IMG_FILE_NAME = {
			{ "logo", "sound" }, { "splash" },
			{ "splash", "board", "arrow1", "arrow", "arrow2", "btn1" },
			{ "bar1", "btn1", "board", "face", "arrow1", "arrow2", "die",
					"name", "char1", "char2", "char3", "view_71", "view_72",
					"view_73", "view_74" }
	};


	/**
	 * All three rows of CHAR_GAP hold the same pair, {274, 223}.
	 */
	public final static int CHAR_GAP[][] = {
			{ 274, 223 }, { 274, 223 }, { 274, 223 } };

	/**
	 * VIEW_GAP has 30 rows: 21 given pairs followed by nine new int[2], which Java fills with {0,
	 * 0}; BUILDING_GAP also has 30 rows.
	 */
	public final static int VIEW_GAP[][] = {
			{ 256, 227 }, { 256, 216 }, { 256, 227 }, { 224, 242 },
			{ 256, 256 }, { 250, 248 }, { 243, 191 }, { 264, 236 },
			{ 273, 261 }, { 288, 248 }, { 265, 226 }, { 256, 256 },
			{ 282, 257 }, { 270, 267 }, { 256, 256 }, { 266, 240 },
			{ 276, 251 }, { 268, 227 }, { 266, 240 }, { 255, 244 },
			{ 272, 248 }, new int[2], new int[2], new int[2], new int[2],
			new int[2], new int[2], new int[2], new int[2], new int[2] };
	public final static int NPC_GAP[][] = {
			{ 266, 235 }, { 272, 225 } };

	public final static int BUILDING_GAP[][] = {
			{ 270, 255 }, { 270, 255 }, { 266, 224 }, { 266, 224 },
			{ 266, 224 }, { 266, 224 }, { 266, 224 }, { 266, 224 },
			{ 266, 224 }, { 266, 224 }, { 266, 224 }, { 270, 210 },
			{ 270, 210 }, { 270, 210 }, { 270, 210 }, { 270, 210 },
			{ 270, 210 }, { 270, 210 }, { 270, 210 }, { 270, 210 },
			{ 265, 213 }, { 265, 213 }, { 265, 213 }, { 265, 213 },
			{ 265, 213 }, { 265, 213 }, { 265, 213 }, { 265, 213 },
			{ 265, 213 }, { 265, 256 } };

	/**
	 * FIRE_GAP and MAPNUM_GAP are single pairs, not tables of pairs like the other *_GAP fields.
	 */
	public final static int FIRE_GAP[] = { 268, 237 };

	public final static int MAPNUM_GAP[] = { 276, 265 };

	public final static int[] bar1Info_XPos = { 35, 124, 203 };

	public final static int[] stateFace_Pos = { 9, -4 };

	public final static int[] art_FontW = { 16, 18 };

	public final static int[] art_FontH = { 20, 22 };

	/**
	 * Java fills modify_fontW with three zeros, and nothing in this interface sets other values.
	 */
	public final static int[] modify_fontW = new int[3];

	public final static int fontSpc = 0;

	public final static int line_Spc = 0;

	public final static int charTxt_TH = 27;

	public final static int char_txt_rowNum = 5;

	public final static int gc_txt_rowNum = 3;

	public final static int hb_txt_rowNum = 3;

	public final static int loserX[] = { 8, 58, 114 };

	public final static int[] allWin2_Pos = { 11, 116 };

	/**
	 * The ITEM_ constants run from 0 (ITEM_NEWGAME) to 6 (ITEM_CONTI) with no gaps.
	 */
	public final static int ITEM_NEWGAME = 0;

	public final static int ITEM_LOAD = 1;

	public final static int ITEM_SOUND = 2;

	public final static int ITEM_HELP = 3;

	public final static int ITEM_EXIT = 4;

	public final static int ITEM_MORE = 5;

	public final static int ITEM_CONTI = 6;

	public final static int USECARD = 3;

	// 卡片操作运行部分状态常量值
	public final static int DIEING = 4;

	public final static int DIE = 4;


	public final static int logoSound_Pos[] = { 0, 19 };

	public final static int logoSound_Size[] = { 27, 14 };

	public final static int menuOff_Pos[] = { 42, -1 };

	public final static int no_board_Txt_Spc[] = { 14, 0, 14, 2 };

	public final static int stateName_Pos[] = { 22, 51 };

	public final static int scrollW = 5;

	public final static int msgTxt_Spc[] = { 14, 10, 14, 10 };

	public final static int item_LW = 20;

	/**
	 * stateNo1_Pos holds six pairs: two at y 18 (x 102 and 170), then four at y 45 with x 35 apart
	 * (89, 124, 159, 194).
	 */
	public final static int[][] stateNo1_Pos = {
			{ 102, 18 }, { 170, 18 }, { 89, 45 }, { 124, 45 }, { 159, 45 },
			{ 194, 45 } };

	/**
	 * board2_Start and board3_Start share x 4 and differ only in y, 3 against 13.
	 */
	public final static int[] board2_Start = { 4, 3 };

	public final static int[] board3_Start = { 4, 13 };

	public final static int[] bar4_Pos = { 79, 6 };

	public final static int[] npcBreakFace_Pos = { 38, 121 };

	public final static int[] npcBreakWord_Pos = { 93, 133 };

	public final static int[] overFace_Pos = { 38, 91 };

	public final static int[] overWord_Pos = { 93, 103 };

	public final static int[] overPic_Pos = { 39, 143 };

	public final static int[] upFace_Pos = { 88, 100 };

	public final static int[] upWord_Pos = { 62, 63 };

	/**
	 * upWin1_Pos and allWin2_Pos share the x value 11.
	 */
	public final static int[] upWin1_Pos = { 11, 127 };

	public final static int[] upRainbow_Pos = { 52, 115 };

	// 每个家园在四个方向上的位置数据
	public final static int[][][] Home_Id_To_Data = {
			{ { -90, -29, 0, 0 }, { -90, -29, 0, 0 }, { -90, -29, 0, 0 },
					{ -90, -29, 0, 0 } },
			{ { 85, 38, 0, 2 }, { -70, -7, 4, 1 }, { -70, -7, 4, 1 },
					{ -70, -7, 4, 1 } },
			{ { -72, -39, 4, 0 }, { 119, -9, 0, 2 }, { 119, -9, 0, 2 },
					{ 119, -9, 0, 2 } },
			{ { 12, 7, 1, 1 }, { 44, 23, 0, 1 }, { 44, 23, 0, 1 },
					{ 44, 23, 0, 1 } },
			{ { -97, -44, 0, 0 }, { -97, -44, 0, 0 }, { -97, -44, 0, 0 },
					{ -97, -44, 0, 0 } },
			{ { -27, 15, 1, 1 }, { -31, 16, 1, 1 }, { -27, 15, 1, 1 },
					{ -27, 15, 1, 1 } },
			{ { -61, 17, 4, 1 }, { -65, 19, 4, 1 }, { -61, 17, 4, 1 },
					{ -61, 17, 4, 1 } },
			{ { -26, -27, 1, 0 }, { -26, -27, 1, 0 }, { -26, -27, 1, 0 },
					{ -26, -27, 1, 0 } },
			{ { -92, -14, 0, 0 }, { -92, -14, 0, 0 }, { -92, -14, 0, 0 },
					{ -92, -14, 0, 0 } },
			{ { 53, 23, 0, 1 }, { 53, 23, 0, 1 }, { 21, 7, 1, 1 },
					{ 53, 23, 0, 1 } },
			{ { 91, 13, 1, 1 }, { 91, 13, 1, 1 }, { 59, -3, 2, 1 },
					{ 91, 13, 1, 1 } },
			{ { 182, 16, 0, 2 }, { 182, 16, 0, 2 }, { -10, -16, 4, 0 },
					{ 182, 16, 0, 2 } },
			{ { -89, -20, 0, 0 }, { -89, -20, 0, 0 }, { -89, -20, 0, 0 },
					{ -89, -20, 0, 0 } },
			{ { 61, -8, 2, 1 }, { 61, -8, 2, 1 }, { 61, -8, 2, 1 },
					{ -35, -24, 4, 0 } },
			{ { -20, -52, 1, 0 }, { -20, -52, 1, 0 }, { -20, -52, 1, 0 },
					{ -20, -52, 1, 0 } },
			{ { -82, -50, 2, 0 }, { -82, -50, 2, 0 }, { -82, -50, 2, 0 },
					{ 14, -34, 0, 1 } },
			{ { -17, -70, 1, 0 }, { -19, -64, 2, 0 }, { -20, -72, 1, 0 },
					{ -8, -73, 2, 0 } },
			{ { 6, -36, 0, 1 }, { -18, -24, 0, 2 }, { -27, -58, 3, 0 },
					{ 23, -33, 2, 1 } },
			{ { -115, -20, 4, 1 }, { -29, 3, 2, 1 }, { -107, -15, 4, 1 },
					{ 28, 7, 1, 1 } },
			{ { -9, -6, 3, 0 }, { -20, -7, 4, 0 }, { -123, -18, 3, 1 },
					{ -111, -21, 4, 1 } },
			{ { 9, 12, 2, 1 }, { 2, 11, 3, 1 }, { 3, 5, 0, 1 },
					{ 97, 59, 0, 2 } },
			{ { -11, -52, 2, 0 }, { -20, -50, 3, 0 }, { -16, -55, 2, 0 },
					{ -2, -57, 3, 0 } },
			{ { -138, -42, 3, 1 }, { -17, -3, 0, 1 }, { 88, 44, 0, 2 },
					{ -135, -49, 3, 1 } },

	};

	// 图片ID对应的文字ID，-1 表示无文字
	public final static int[] imgId_To_TxtId = { -1, 1, 2, 3, -1, 4, 5, 6,
			-1, 7, 8, 9, -1, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	// 各家园的建筑图片ID与数据
	public final static int[][][] HOME_Data = {
			{ { 121, -1 }, { 122, 4 }, { 123, 4 }, { 137, 2 }, { 138, 3 },
					{ 139, 3 }, { 140, 2 }, { 141, 3 }, { 142, 2 },
					{ 143, 3 }, { 124, 3 } },
			{ { 125, -1 }, { 126, 4 }, { 127, 4 }, { 137, 2 }, { 138, 3 },
					{ 139, 3 }, { 140, 2 }, { 141, 3 }, { 142, 2 },
					{ 143, 3 }, { 128, 3 } },
			{ { 129, -1 }, { 130, 4 }, { 131, 4 }, { 137, 2 }, { 138, 3 },
					{ 139, 3 }, { 140, 2 }, { 141, 3 }, { 142, 2 },
					{ 143, 3 }, { 132, 3 } },
			{ { 133, -1 }, { 134, 4 }, { 135, 4 }, { 137, 2 }, { 138, 3 },
					{ 139, 3 }, { 140, 2 }, { 141, 3 }, { 142, 2 },
					{ 143, 3 }, { 136, 3 } } };

}
