package com.pritara.iGameResortTycoon;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Every piece of game state is a field here and is read and written both by the loop thread in run
 * and by the input callbacks; several input and message methods are synchronized, but run and the
 * paint methods are not.
 */
class GameView extends GameCanvas implements Runnable {
	/**
	 * Top-level screen values stored in state; run and paintSwitch switch on them, and setState
	 * also uses them to index IMG_FILE_NAME when loading and unloading images.
	 */
	public static final int LOGO = 0;
	public static final int SPLASH = 1;
	public static final int MENU = 2;
	public static final int PLAY = 3;
	/**
	 * Sub-screens of PLAY held in play_state; PLAY_Normal is the board with the action bar, the
	 * others are overlays that paintPlay draws and keyPressedPlay routes keys to.
	 */
	public static final int PLAY_Normal = 0;
	public static final int PLAY_SelectMap = 1;
	public static final int PLAY_SelectChar = 2;
	public static final int PLAY_Card = 3;
	public static final int PLAY_Store = 4;
	public static final int PLAY_CharInfo = 5;
	public static final int PLAY_Browse = 6;
	public static final int PLAY_HomeBuild = 7;
	public static final int PLAY_RoadBuild = 8;
	public static final int PLAY_NpcBreak = 9;
	public static final int PLAY_Save = 10;

	/**
	 * Current screen; changed through setState, which also swaps images and resets sp, except that
	 * doStart writes LOGO directly.
	 */
	public static int state = 0;
	/**
	 * The loop thread. run keeps looping only while the running thread is this one, and doStart
	 * and doStart_2 start a thread only when it is null, so a second call does not start a second
	 * loop.
	 */
	public static Thread task = null;
	/**
	 * Tick counter: run adds one after every pass, and setState, doStart, doStart_2, LevelUp,
	 * doGameOver and initLevel zero it, so comparing it with timeCount(ms) measures time spent in
	 * the current phase.
	 */
	public static int sp = 0;
	/**
	 * Milliseconds between the scheduled time of the next tick and now, computed in run and used
	 * as the sleep length.
	 */
	public static long modify = 0;
	/**
	 * Item codes of the main menu in display order; m_key indexes it, and itemNum[0] is set to its
	 * length each time it is replaced, which adds or drops ITEM_CONTI.
	 */
	public static int[] menuItems = null;
	/**
	 * Press counters for the four test keys; in keyPressed the sixth press of a key toggles its
	 * test mode and resets the count.
	 */
	public static int skey1 = 0,skey2 = 0,skey3 = 0,skey4 = 0;
	/**
	 * Last touch point. Paint code acts on it only while isPending is set, and paintSwitch and
	 * keyClicked clear the flag so one touch leads to at most one action.
	 */
	Mouse mouse = new Mouse();
	/**
	 * isUserControl gates all key handling in keyPressed and is dropped while moves, builds and AI
	 * turns run; isRepaint gates paintState in run and is cleared by setState during image swaps
	 * and by SPLASH during frame measurement.
	 */
	public boolean isUserControl = true, isRepaint = true;
	boolean isGameStart;
	/**
	 * Screen bands: topH is the height of bar1, bottomH the top of the bottom strip of height
	 * bar2H, and tableH the board area between; all are set once in setState(MENU) while bottomH
	 * is still 0.
	 */
	public int topH = 0, bottomH = 0;
	public int tableH = 0;
	/**
	 * Y of the soft-key button images, the screen height minus the btn1 height; set with the other
	 * layout values in setState(MENU).
	 */
	public int buttonH = 0;
	public int realT, realB, realL, realR;
	public String[] txtString = null;
	/**
	 * Height of the black strip that paintPlay and paintMenu fill at the bottom of the screen.
	 */
	public int bar2H = 18;
	public boolean isMsg = false;
	/**
	 * Modal message box; while isMsg is true it is drawn over everything and receives every key.
	 */
	public MsgBox mb = null;
	/**
	 * Borderless text boxes; txtMB[0] is reconfigured in turn for card descriptions, home
	 * descriptions and the character and home choice texts.
	 */
	public MsgBox[] txtMB = new MsgBox[3];
	/**
	 * Category and index of the last setMsg call, read by doMsg to decide what closing the message
	 * does.
	 */
	int[] msg_Index = new int[2];
	int[] recMsg_Index = new int[2];
	/**
	 * First txtString entry of each message category: setMsg reads txtString[msg_offset[category]
	 * + index], so category 1 with index 2 reads entry 18.
	 */
	int[] msg_offset = { 3, 16, 22, 29, 37, 47, 49 };
	int msgTxtIndex = 0;
	int diff_msg = 0;
	public boolean isSplashPaint = false;
	public int menu_state = 0;
	public int m_key = 0;
	/**
	 * Item counts per menu_state: main menu (overwritten with menuItems.length), characters, save
	 * slots, help, home types; itemKey wraps selections within these counts, and keyPressedMenu
	 * does not read the help entry.
	 */
	int[] itemNum = { 5, 3, 3, 1, 4 };
	/**
	 * Size of the map_1 tile image, set in setState(MENU) and used to derive the grid and gap
	 * sizes given to bg.
	 */
	int mapW = 0, mapH = 0, mapW_half = 0, mapH_half = 0;
	int menuBoardX = 0,menuBoardY = 0,menuBoardW = 0,menuBoardH = 0,itemX = 0,itemY = 0,itemW = 0,itemH = 0;
	int menuLoadH;
	int charSelectW = 0,charSelectH = 0,charTxtY = 0,charTxtH = 0;
	int charBoardX,charBoardY,charBoardW,charBoardH;
	int charInfoX,charInfoY;
	int homeTxtY = 0,homeTxtH = 0;
	int homeBoardX,homeBoardY,homeBoardW,homeBoardH;
	public int btnL, btnM, btnR;
	/**
	 * play_state is the current PLAY sub-screen; play_menu_key is the highlighted action-bar slot
	 * 0 to 4 (dice, cards, homes, browse, save) as handled in keyPressedPlay.
	 */
	int play_state = 0, recPlay_state = 0,subPlay_state = 0, play_menu_key = 0;
	public boolean isGameover = false, isUser = false,isLevelUp = false;
	public int userId = 0;
	/**
	 * Seeded from the clock, so dice, card draws and AI choices differ between runs.
	 */
	public Random rand = new Random(System.currentTimeMillis());
	public int level = 1;
	public int emotion = 0;
	/**
	 * nextTime is the pause in milliseconds before nextTurn, set to 800 in nextTurn; die_key picks
	 * one die (0) or two (1); dieSp counts ticks of a dice roll, and any nonzero value lets run
	 * roll once go_state is at or before DIEING.
	 */
	int nextTime = 0, die_key = 0, dieSp = 0;
	int die1 = 0;
	int die2 = 0;
	/**
	 * Dice settings: dieNum is 1 or 2 dice, and each face is drawn from dieMin..dieMax inclusive
	 * and used as a frame index, so a face of 0 counts as one step.
	 */
	public int dieNum = 2, dieMin = 0, dieMax = 5;
	public boolean isPrompt = false;
	String infoStr = "";
	/**
	 * Step total of the last roll, also stored in currChar.lastStep.
	 */
	int dieStep = 0, demoDie = 3;
	public int card_id = 0;
	/**
	 * cardV[0] is the store stock built by setStoreCard; cardV[1] is the same Vector object as
	 * currChar.allCards, so removing from it changes the character's hand directly.
	 */
	Vector[] cardV = new Vector[2];
	/**
	 * Per row of cardV: card_key is the selected index, card_start_at the first of the five
	 * visible cards, card_select_pos the highlight slot; the scrolling and removal code keeps
	 * card_key equal to card_start_at + card_select_pos.
	 */
	int[] card_key = new int[2], card_start_at = new int[2],card_select_pos = new int[2];
	String[] card_Str = null;
	int gameCardW = 0,gameCardH = 0,gc_BoardW = 0,gc_BoardH = 0,gc_BoardX = 0,gc_BoardY = 0,gc_cardNameX = 0,gc_cardNameY = 0,gc_cardNameH = 0,gc_cardTxtH = 0;
	int st_BoardW = 0,st_BoardH = 0,st_BoardX = 0,st_BoardY =0,st_key = 0,st_cardNameY = 0;
	/**
	 * Price of the selected card, set by setCardData from CARD_PRICE.
	 */
	int card_price;
	/**
	 * Y positions of the bar3 and bar4 images and of the upper die chooser, computed once on
	 * entering PLAY.
	 */
	int bar3H,bar4H,die2H;
	String[] home_Str = null;
	int hb_BoardW = 0,hb_BoardH = 0,hb_BoardX = 0,hb_BoardY = 0,hb_NameH = 0,hb_NameX = 0,hb_NameY = 0,hb_TxtH = 0;
	int[] hb_arrowX = new int[2];
	/**
	 * Map cell where keyPressedHomeBuild places the chosen home; passed on to bg.moveScreen.
	 */
	public int hb_loc0,hb_loc1;
	int hb_key = 0;
	/**
	 * Experience points the selected home costs, after the discount applied in setHomeData.
	 */
	int exp_Point_Cost;
	int hb_arrowY,hb_HomeImgX,hb_HomeImgY;
	int homeImgId = 0,homeTxtId = 0;
	/**
	 * rb_key is the chosen road building type 0 to 2; rb_money and rb_point are its cost and
	 * experience reward.
	 */
	int rb_key = 0,rb_money,rb_point;
	String rb_Info_Str;
	int rb_BoardX,rb_BoardY,rb_BoardW,rb_BoardH,rb_NameX,rb_NameY,rb_InfoX,rb_InfoY,rb_ImgX,rb_ImgY;
	int[] rb_ArrowX = new int[2];
	int rb_Img_id = 0,rb_ArrowY;
	String[] road_str;
	/**
	 * Ticks since a road building was ordered; while nonzero, run advances it and finishes the
	 * build after one second.
	 */
	int buildInnSp = 0;
	/**
	 * Shared counter: in the character menu it drives the third character's animation frames, and
	 * in play it delays the move of character 2 by four ticks after the roll.
	 */
	public int char3Sp = 0;
	/**
	 * Turn order as a permutation of the three character ids; turnIndex indexes it, whosTurn is
	 * the id it yields and round counts passes through it.
	 */
	public int[] turnOrder = {0,1,2};
	public int turnIndex = 0, whosTurn = 0, round = 0;
	int nextSp = 0;
	public Background bg = null;
	public Char[] chars = new Char[3];
	/**
	 * Character whose turn it is; nextTurn and Load keep it equal to chars[whosTurn].
	 */
	public Char currChar = null;
	/**
	 * True while a map cell is being chosen for a card; sel0 and sel1 are that cell's map indexes.
	 */
	public boolean isSelect = false;
	public int sel0 = 0, sel1 = 0;
	/**
	 * Pending payment read by payMoney(): payer, receiver (-1 for none) and amount; setMsg for
	 * MSG_UseCard 10 also stores the shared money amount in pMoney.
	 */
	public int mGiver = 0, mTaker = 0, pMoney = 0;
	/**
	 * Index of the character a card is aimed at; chosen in keyPressedSelectChar, and read as
	 * already set by the AI path of useGameCard.
	 */
	int useCardToWho = 0;
	String[] charState_str = null;
	public String[] charName_str;
	/**
	 * Set to 3 by destiny effect 2 and lowered by one for each turn step in nextTurn until it
	 * reaches 0.
	 */
	int allFree_Sp = 0;
	/**
	 * Delayed-action timer: once ms_Sp is nonzero, run adds one each tick and, when it passes
	 * timeCount(ms_time), zeroes it and performs the action chosen by ms_kind.
	 */
	public int ms_Sp = 0, ms_time = 0, ms_kind = 0;
	/**
	 * Level-up phase 0, 1 or 2, chosen in run from elapsed time; phase 2 sends keys to
	 * keyPressedSelectHome.
	 */
	int lv_state;
	int npcBreak_Sp;
	public int fireId;
	/**
	 * Map coordinates of the plot chosen by the fire effect in doMsg; while isFire is set, the
	 * ms_kind 1 branch in run burns it before ending the action.
	 */
	public int[] fire_bu;
	public boolean isFire;
	/**
	 * Layout of the winner panel shown in level-up phase 1, computed once on entering PLAY.
	 */
	int winnerBoardX,winnerBoardY,winnerBoardW,winnerBoardH,winnerX,winnerY,winnerW_X,winnerW_Y;
	
	/**
	 * Test switches toggled in keyPressed when IS_TEST_MODE is set; testMode1 shows debug text and
	 * the AI's card count, testMode2 shows Timer and makes the browse keys change it.
	 */
	public boolean testMode1 = false, testMode2 = false, testMode3 = false, testMode4 = false;
	String debugStr1 = "ai:", debugStr2 = "user:", debugStr3 = "d", debugStr4 = "aa";
	String Ver = "0924_touch";
	
	/**
	 * Code of the highlighted main menu item, used both as the wordm frame to draw and as the
	 * action in keyPressedMenu.
	 */
	int itemSelect;
	
	Context mContext;

	/**
	 * Reads stored records through scores, creates the message boxes, bg and the first main menu;
	 * the characters are created later in setState(MENU) and again in Load.
	 */
	public GameView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		Log.w(TAG, "GameView state sp:" + state + " " + sp);
		
		scores = new ScoreStore(this, 3, 3);
		scores.readRecords();
		
		mb = new MsgBox(this);
		for (int i = 0; i < txtMB.length; i++) {
			txtMB[i] = new MsgBox(this);
			// The paint methods draw the surrounding boards themselves, so these boxes show no
			// board of their own and use the no-board spacing.
			txtMB[i].isShowBoard = false;
			txtMB[i].outSpc = no_board_Txt_Spc;
		}
		
		bg = new Background(this);
		
		// The first menu has no continue item; it gains ITEM_CONTI once a game is started or
		// loaded.
		menuItems = new int[] { ITEM_NEWGAME, ITEM_LOAD, ITEM_SOUND, ITEM_HELP, ITEM_EXIT };

		itemNum[0] = menuItems.length;
		itemSelect = ITEM_NEWGAME;
		mContext = context;
	}

	/**
	 * Puts the game back on the logo screen and starts the loop thread if none is running.
	 */
	public void doStart() {
		Log.w(TAG, "doStart()" + state + " " + sp);
		state = 0;
		sp = 0;
		try {
			if (task == null) {
				task = new Thread(this);
				task.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Like doStart but keeps the current state, so the loop resumes on the screen it was on.
	 */
	public void doStart_2() {
		Log.w(TAG, "doStart_2()" + state + " " + sp);
		sp = 0;
		try {
			if (task == null) {
				task = new Thread(this);
				task.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts milliseconds into loop ticks, rounding to the nearest tick: with a Timer of 60,
	 * 1500 ms gives 25 ticks, and 100 ms gives 1 tick with a remainder of 40, which is over half a
	 * tick, so 2. Timer must be positive.
	 */
	public int timeCount(int ms) {
		int timer = (int) Timer;
		int result = ms / timer;
		return result + (ms % timer > timer / 2 ? 1 : 0);
	}

	/**
	 * Applies card card_id for currChar. The card leaves the hand first; movement cards start a
	 * move, map and character cards open a chooser for the player or resolve at once for the AI,
	 * and the rest show a message whose close in doMsg applies the effect.
	 */
	public void useGameCard() {
		currChar.go_state = USECARD;
		play_state = PLAY_Normal;
		currChar.removeCard(card_id);

		switch (card_id) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// Cards 1 to 13 move the character; card 13 moves 15 steps and the others as many
			// steps as their id, with input off during the walk.
			isUserControl = false;
			bg.Move(card_id == 13 ? 15 : card_id);
			break;
		case 14:
		case 17:
		case 18:
			// For the player, the map chooser opens on the character's own cell with confirm and
			// cancel buttons; the AI confirms at once with the current sel0 and sel1.
			if (isUser) {
				isSelect = true;
				sel0 = bg.loc_0;
				sel1 = bg.loc_1;
				btnL = 0;
				btnM = -1;
				btnR = 2;
				play_state = PLAY_SelectMap;
			} else {
				keyPressedSelectMap(SOFTKEY_L);
			}
			break;

		case 15:
		case 20:
		case 21:
		case 24:
		case 25:
			// Character-target cards: the player picks with m_key starting at 0, while the AI
			// confirms at once on useCardToWho.
			if (isUser) {
				m_key = 0;
				play_state = PLAY_SelectChar;
			} else {
				m_key = useCardToWho;
				keyPressedSelectChar(SOFTKEY_L);
			}
			break;
		// These cards only show a message; the effect runs in doMsg when it closes, under the same
		// MSG_UseCard index.
		case 16:
			setMsg(MSG_UseCard, 10);
			break;
		case 22:
			setMsg(MSG_UseCard, 16);
			break;
		case 23:
			setMsg(MSG_UseCard, 17);
			break;
		case 26:
			setMsg(MSG_UseCard, 20);
			break;
		case 27:
			setMsg(MSG_UseCard, 21);
			break;
		}

	}

	/**
	 * Collects every character's hand into one array, shuffles it and deals it back so each
	 * character keeps the same number of cards. Counts of 2, 0 and 3 give five cards; after
	 * shuffling the first two go to chars[0] and the last three to chars[2]. With fewer than two
	 * cards in total the shuffle loop does not run.
	 */
	public void cardWind() {
		int[] cardNum = new int[chars.length];
		int allCardNum = 0;
		for (int i = 0; i < chars.length; i++) {
			cardNum[i] = chars[i].allCards.size();
			allCardNum += cardNum[i];
		}

		int[] temp = new int[allCardNum];
		int tempId = -1;
		for (int i = 0; i < chars.length; i++) {
			for (int j = 0; j < cardNum[i]; j++) {
				temp[++tempId] = ((Integer) chars[i].allCards.elementAt(j))
						.intValue();
			}
			// Hands are emptied as they are copied, so the redeal through addCard starts from
			// empty hands.
			chars[i].allCards.removeAllElements();
		}
		// Walks from the last slot down to the second, swapping each with a random slot among the
		// first allCardNum - 1.
		for (int i = 0; i < allCardNum - 1; i++) {
			int swap = getRandom(0, allCardNum - 2);
			int saved = temp[allCardNum - i - 1];
			temp[allCardNum - i - 1] = temp[swap];
			temp[swap] = saved;
		}
		tempId = -1;
		for (int i = 0; i < chars.length; i++) {
			for (int j = 0; j < cardNum[i]; j++) {
				chars[i].addCard(temp[++tempId]);
			}
		}

	}

	/**
	 * Game loop: loads resources once, then each pass runs the logic of the current state,
	 * repaints if allowed, counts a tick and sleeps to keep a fixed period. It stops when task no
	 * longer refers to this thread.
	 */
	public void run() {
		loadRes();
		long t = System.currentTimeMillis();
		Thread ct = Thread.currentThread();
		while (ct == task) {
			try {
				switch (state) {
				case LOGO:
					// The logo stays 1.5 s; on first launch it waits instead for the sound choice,
					// which keyPressedLogo confirms by switching to SPLASH.
					if (sp >= timeCount(1500)) {
						if(!scores.isFirstLaunch) setState(SPLASH);
					}
					break;
				case SPLASH:
					// Frame sizes are measured once, after the splash has been drawn, with
					// repainting paused while the measurement runs.
					if (!isFrameCalculate && isSplashPaint) {
						isRepaint = false;
						calculateFrameWH();
					}
					// Leaves the splash for the menu only after resources are loaded and 7 s have
					// passed on this screen.
					if (isLoadOK) {
						if (sp >= timeCount(7000)) {
							setState(MENU);
							isRepaint = true;
						}
					}
					break;
				case MENU:
					// Key repeat: while a key is held, the menu handler runs again once more than
					// two ticks have passed since the last run.
					if (isKeyPressed && (sp - keySp) > 2) {
						keyPressedMenu(pressedKey);
						keySp = sp;
					}
					break;
				case PLAY:
					// bg is updated every tick in play, before the game-over, level-up and start
					// checks.
					bg.update();
					// Game over: after 3 s the end images are released, the menu is rebuilt
					// without continue and control returns to the menu.
					if (isGameover) {
						if (sp >= timeCount(3000)) {
							removeImages( new
								String[]{"end_w","gameover"});
							menuItems = new int[] { ITEM_NEWGAME, ITEM_LOAD, ITEM_SOUND, ITEM_HELP, ITEM_EXIT };
							itemNum[0] = menuItems.length;
							itemSelect = ITEM_NEWGAME;

							menu_state = 0;
							m_key = 0;
							isGameover = false;
							setState(MENU);
						}
						break;
					} else if (isLevelUp) {
						// A level above 3 after LevelUp means the last level was won; after 5 s
						// the win images are released and the game goes back to the menu.
						if (level > 3) {
							if (sp >= timeCount(5000)) {
								removeImages( new String[]{ "end_w", "win1", "win2"});
								menuItems = new int[] { ITEM_NEWGAME, ITEM_LOAD, ITEM_SOUND, ITEM_HELP, ITEM_EXIT };
								itemNum[0] = menuItems.length;
								itemSelect = ITEM_NEWGAME;

								menu_state = 0;
								m_key = 0;
								isGameover = false;
								isUserControl = true;
								isMsg = false;
								isLevelUp = false;
								setState(MENU);
							}
						} else {
								// Between levels: phase 0 for the first 4 s, phase 1 until 8 s,
								// then phase 2, where the player chooses a home type for the next
								// level.
								isMsg = false;
								if (sp <= timeCount(4000)) {
									lv_state = 0;
								} else if (sp <= timeCount(8000)) {
									lv_state = 1;
								} else {
									isUserControl = true;
									lv_state = 2;
								}
						}
						break;
					} else if (!isGameStart) {
							// Turn logic waits more than five ticks after entering a level or a
							// loaded game.
							if (sp > 5) {
								isGameStart = true;
							}
						break;
					 }

					// Runs the delayed action once ms_time has elapsed; kinds 0 and 2 add to dieSp
					// so a roll follows, kind 1 burns a pending fire and ends the action.
					if (ms_Sp > 0) {
						ms_Sp++;
						if (ms_Sp > timeCount(ms_time)) {
							ms_Sp = 0;
							switch (ms_kind) {
							case 0:
								dieSp++;
								break;
							case 1:
								if (isFire) {
									bg.fireHouse();
									isFire = false;
								} 
								End_Action();
								break;
							case 2:
								dieSp++;
								break;
							}
						}
					}
					switch (play_state) {
					case PLAY_Normal:
						// DO_STATE is set by nextTurn; doStateCount is called on each tick while
						// it lasts.
						if (currChar.go_state == DO_STATE) {
							debugStr1 += "b/";
							currChar.doStateCount();
						}
						// With no message open, a character with char_state 0 or 1 may act; any
						// higher state goes straight to the end of the turn.
						if (currChar.go_state == NORMAL && !isMsg) {
							debugStr1 += "c/";
							if (currChar.char_state <= 1) {
								currChar.go_state = START_ACTION;
							} else {
								End_Action();
							}
						}
						// AI choice at the start of its turn: optionally pick the dice count, then
						// play a card, build a home or roll.
						if (!isUser && currChar.go_state == START_ACTION) {
							debugStr1 += "e/";
							// With isHomeBuilded[7] the AI may roll one die; the one-die threshold
							// drops with the round, so in round 10 a draw of 1 to 6 out of 1 to 10
							// picks one die, a 60% chance, and after round 30 only 1 or 2 does.
							if (currChar.isHomeBuilded[7]) {
								int dieNum_rate = 3;
								if (round <= 15)
									dieNum_rate = 7;
								else if (round > 15 && round <= 30)
									dieNum_rate = 5;
								else
									dieNum_rate = 3;

								int temp = getRandom(1, 10);
								dieNum = temp < dieNum_rate ? 1 : 2;
							}

							// Below 1200 money the AI plays a card with a 7 in 10 chance when it
							// holds one and stateKind[3] is 0; otherwise it rolls.
							if (currChar.money < 1200) {
								debugStr1 += "f/";
								if (currChar.stateKind[3] == 0
										&& currChar.allCards.size() >= 1
										&& getRandom(1, 10) < 8) {
									currChar.AI(2);
									currChar.go_state = USECARD;
								} else {
									// die_count counts rolls; the third one resets both die_count
									// and hb_count, which raises the next building chance.
									currChar.die_count++;
									if (currChar.die_count >= 3) {
										currChar.hb_count = 0;
										currChar.die_count = 0;
									}
									dieSp++;
									currChar.go_state = DIEING;
								}
							} else {
								debugStr1 += "g/";
								// A nonzero stateKind[3] blocks cards and homes for the player
								// too, so here the AI can only roll.
								if (currChar.stateKind[3] != 0) {
									dieSp++;
									currChar.go_state = DIEING;
								} else {
									// Build chance: a draw of 1 to 10 must be below 5 - hb_count +
									// exp_point; with hb_count 1 and 2 experience points the limit
									// is 6, so 5 draws of 10 build. A findHomeToBuild result of -1
									// skips building.
									int homeToB = currChar.findHomeToBuild();
									if (homeToB != -1
											&& getRandom(1, 10) < (5 - currChar.hb_count)
													+ currChar.exp_point) {
										// The build itself happens when the message closes: doMsg
										// GameInfo 10 calls keyPressedHomeBuild with the confirm
										// key.
										setHomeData(homeToB);
										setMsg(MSG_GameInfo, 10);
										currChar.hb_count++;
										if (currChar.uc_count >= 1)
											currChar.hb_count = 0;
									} else {
										// Card chance: a draw of 1 to 10 must be below 7 -
										// uc_count + half the hand size, rounded down; with
										// uc_count 0 and four cards the limit is 9, so 8 of 10
										// draws play a card.
										if (currChar.allCards.size() >= 1
												&& getRandom(1, 10) < (7 - currChar.uc_count)
														+ (currChar.allCards
																.size() / 2)) {
											currChar.AI(2);
											currChar.go_state = USECARD;
											if (currChar.hb_count >= 2)
												currChar.uc_count = 0;
										} else {
											currChar.die_count++;
											if (currChar.die_count >= 3) {
												currChar.hb_count = 0;
												currChar.die_count = 0;
											}
											dieSp++;
											currChar.go_state = DIEING;
										}
									}
								}

							}
						}

						// A positive dieSp with go_state at or before DIEING runs the roll, which
						// relies on the numeric order of the go_state constants; the view first
						// returns to the recorded board position.
						if (currChar.go_state <= DIEING && dieSp > 0) {
							isUserControl = false;
							bg.start_x = bg.rec_x;
							bg.start_y = bg.rec_y;
							// No roll happens while stateKind[1] is positive.
							if (currChar.stateKind[1] <= 0) { // 擲骰子
								dieSp++;
								// For the first 2.5 s the faces change every tick as an animation;
								// they then stay until 4 s, when the step count is fixed.
								if (dieSp < timeCount(2500)) {
									die1 = getRandom(dieMin, dieMax);
									die2 = getRandom(dieMin, dieMax);
								}

								if (dieSp >= timeCount(4000)) {
									debugStr1 += "h/";
									dieStep = 0;
									dieSp = 0;
									// Faces are 0-based, so die1 2 and die2 4 with two dice give 3
									// + 5 = 8 steps; with one die die2 is ignored.
									dieStep = (die1 + 1) + (dieNum == 2 ? die2 + 1: 0);
									// Character 2 moves through the char3Sp delay below; the
									// others move at once.
									if (whosTurn != 2) {
										bg.Move(dieStep);
									} else {
										char3Sp++;
									}
									currChar.lastStep = dieStep;
								}

							}
						}

						// Counts four ticks after the roll before moving character 2.
						if (char3Sp > 0) {
							char3Sp++;
							if (char3Sp >= 4) {
								char3Sp = 0;
								bg.Move(dieStep);
							}
						}

						// Road build animation: after 0.5 s the cell marked by keyPressedRoadBuild
						// or doMsg changes from -65 to -64, after 1 s the building is placed,
						// raised one floor when isHomeBuilded[0] is set, and the action ends.
						if (buildInnSp > 0) {
							buildInnSp++;
							if (buildInnSp > timeCount(500)) {
								if (bg.map[1][bg.currBuild.bu0][bg.currBuild.bu1] == -65)
								bg.map[1][bg.currBuild.bu0][bg.currBuild.bu1] = -64;
							}
							if (buildInnSp > timeCount(1000)) {
								buildInnSp = 0;
								bg.First_Build(rb_key);
								if (currChar.isHomeBuilded[0]) {
									System.out.println("currChar.isHomeBuilded[0]:"+ currChar.isHomeBuilded[0]);
									bg.floor_change(bg.currBuild.bu0,
											bg.currBuild.bu1, 1, 1);
								}
								End_Action();
							}
						}

						// END_ACTION: a character with no money left is eliminated through message
						// GameInfo 1; otherwise state counts are lowered and the nextSp countdown
						// starts. Setting NEXT in both cases makes this block run once per turn.
						if (currChar.go_state == END_ACTION) {
							isUserControl = false;
							if (currChar.money <= 0) {
								bg.died = whosTurn + 1;
								setMsg(MSG_GameInfo, 1);
								currChar.go_state = NEXT;
							} else {
								isMsg = false;
								nextSp++;
								currChar.go_state = NEXT;// 防呆
								currChar.decreaseStateCount();
							}
						}
						// After nextTime milliseconds the turn passes on and the face returns to
						// emotion 0.
						if (nextSp > 0) {
							nextSp++;
							if (nextSp > timeCount(nextTime)) {
								nextTurn();
								emotion = 0;
								nextSp = 0;
							}
						}
						break;
					// Browse scrolls on every tick while a key is held.
					case PLAY_Browse:
						if (isKeyPressed && (sp - keySp) > 0) {
							keyPressedBrowse(pressedKey);
							keySp = sp;
						}
						break;
					// Shows the elimination screen of an AI for 2 s, then passes the turn.
					case PLAY_NpcBreak:
						npcBreak_Sp++;
						if (npcBreak_Sp >= timeCount(2000)) {
							npcBreak_Sp = 0;
							play_state = PLAY_Normal;
							nextTurn();
						}
						break;
					}
					break;
				}
				// Skipped while isRepaint is false, which setState uses during image swaps.
				if (isRepaint)
					paintState();
				
				sp++;
				
				// Fixed-rate timing: t advances one Timer per tick and the sleep is the time left
				// until t. If the loop drifts by more than one Timer, t is reset to now; the sleep
				// is at least 1 ms. With a Timer of 50 and a pass of 20 ms the sleep is about 30
				// ms.
				t += Timer;
				modify = t - System.currentTimeMillis();
				if (Math.abs(modify) > Timer)
					t = System.currentTimeMillis();
				Thread.sleep(Math.max(1, modify));

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Picks a chance effect by rejection: a random index is kept when a 1 to 100 draw is below its
	 * chance_rate, and the sixth try keeps whatever index it drew. A rate of 30 accepts on draws 1
	 * to 29. doMsg applies the effect when the message closes.
	 */
	public void chance() {
		int cha_id = -1;
		int count = 0;
		while (cha_id == -1) {
			count++;
			int i = getRandom(0, chance_rate.length - 1);
			int ran = getRandom(1, 100);
			if (ran < chance_rate[i] || count > 5) {
				cha_id = i;
				break;
			}
		}
		setMsg(MSG_Chance, cha_id);
	}

	/**
	 * Same selection as chance, using destiny_rate and the MSG_Destiny messages.
	 */
	public void destiny() {
		int des_id = -1;
		int count = 0;
		while (des_id == -1) {
			count++;
			int i = getRandom(0, destiny_rate.length - 1);
			int ran = getRandom(1, 100);
			if (ran < destiny_rate[i] || count > 5) {
				des_id = i;
				break;
			}
		}
		setMsg(MSG_Destiny, des_id);
	}

	
	/**
	 * Clears the screen to black, draws the current state, then the message box and debug text on
	 * top. mouse.isPending is cleared after the try block, so a touch is consumed even if drawing
	 * fails.
	 */
	public void paintSwitch() {
		try {
			setColor(0);
			fillRect(0, 0, getWidth(), getHeight());
			
			switch (state) {
			case LOGO:
				paintLogo();
				break;
			case SPLASH:
				paintSplash();
				break;
			case MENU:
				paintMenu();
				break;
			case PLAY:
				paintPlay();
				break;
			}
			if (isMsg) {
				mb.draw();
			}
			if (testMode1 == true) {// testMode1
				drawShadowString("test1:" + currChar.getHomeNum() + " "
						+ currChar.homeV.size(), 0, topH, 0xff0000, 0xffffff);

				drawShadowString("go_state:" + currChar.go_state, 0,
						topH + fontH, 0xffffff, 0x000000);
				drawShadowString(debugStr1, 0, topH + fontH * 2, 0xffffff, 0x000000);
				drawShadowString("card_id:" + card_id, 0, topH + fontH * 3, 0xffffff,0);
				drawShadowString(debugStr2, 0, topH + fontH * 4, 0xffffff, 0x000000);
				drawShadowString(debugStr3, 0, topH + fontH * 5, 0xffffff, 0x000000);
				drawShadowString(debugStr4, 0, topH + fontH * 6, 0xffffff, 0x000000);
			}
			if (testMode2 == true) {// testMode2
				drawShadowString("test2 : " + Timer,
						0, fontH, 0x0000ff, 0xffffff);
			}
			if (testMode4 == true) {// testMode4
				drawShadowString("test4", font.stringWidth("testMode1") + 10, 0,0, 0xffffff);
			}
			if (IS_TEST_MODE) {//test
			  drawShadowString(Ver,0,0, 0xff0000,0xffffff);
			}

		} catch (Exception e) {
		}
		mouse.isPending = false;
	}

	/**
	 * Draws the logo centred, or at logo_H on first launch with the sound switch below it. A touch
	 * on the left option means 1 and on the right means 0; touching the current value confirms,
	 * touching the other toggles it through keyPressedLogo. Until logo.png is loaded a loading
	 * message is shown instead.
	 */
	public void paintLogo() {
		if (mediaPool.get("logo.png") != null) {
			
		int[] logo_Pos = new int[2];
		logo_Pos[0] = (getWidth() - getImageWidth("logo")) / 2;
		logo_Pos[1] = (scores.isFirstLaunch)
				? logo_H : (getHeight() - getImageHeight("logo")) / 2;
		int[] setSound_Pos = new int[2];
		setSound_Pos[0] = logo_Pos[0]
				+ (getImageWidth("logo") - getImageWidth("sound")) / 2;
		setSound_Pos[1] = logo_Pos[1] + getImageHeight("logo") + sound_H;
	
		drawImage("logo", logo_Pos[0], logo_Pos[1]);
		if (scores.isFirstLaunch) {
			drawImage("sound", setSound_Pos[0], setSound_Pos[1]);
			setColor(0xffff);
			
			if (mouse.isPending) {
				int select = -1;
				if (mouse.in(setSound_Pos[0] + logoSound_Pos[0], setSound_Pos[1] + logoSound_Pos[1], logoSound_Size[0], logoSound_Size[1])) {
					select = 1;
				} else if (mouse.in(setSound_Pos[0] + logoSound_Pos[0] + sW,setSound_Pos[1] + logoSound_Pos[1], logoSound_Size[0], logoSound_Size[1])) {
					select = 0;
				}
				if (select > -1) {
					if (select == scores.Settings[0]) {
						keyClicked(KEY_FIRE);
					} else if(select > scores.Settings[0]){
						keyClicked(KEY_RIGHT);
					} else {
						keyClicked(KEY_LEFT);
					}
				}
			}
		}
		}else {
			String st = "資料載入中，請稍候...";
			int end = font.stringWidth(st) + 2;
			
			setColor( 0x006699);
			fillRect( 0, 0, getWidth(), getHeight());
			drawString(st, (getWidth() - end) / 2, getHeight() * 4 / 5, 0xffffff);
		}
	}
	
	/**
	 * The flag lets run measure frames only after the splash has been drawn once.
	 */
	public void paintSplash() {
		drawImage("splash");
		isSplashPaint = true;
	}
	
	/**
	 * Draws the board, the top bar with money, cards and experience, the status list and the
	 * overlay of the current play_state, mapping touches to keys along the way. Exceptions are
	 * swallowed so a failed frame does not stop the loop.
	 */
	protected void paintPlay() {//paint play

		try {
			
	
		bg.draw();
		
		if (currChar.go_state == WALKING) {
			// While walking, the remaining steps are drawn over the centre of the board.
			drawSignNum("no", bg.step, bg.offset_x, bg.offset_y, 0, false);
		}

		drawImage("bar1", 0, 0);
		drawSignNum("no2", currChar.money, bar1Info_XPos[0], bar1Info_YPos, 0, false);
		// The AI's card count is covered by frame 10 unless testMode1 is on.
		if (!isUser && !testMode1){
			drawFrameImage("no2", bar1Info_XPos[1], bar1Info_YPos, 10);
		}else {
			drawCardOrder("no2", currChar.allCards.size(),currChar.cardMax, bar1Info_XPos[1], bar1Info_YPos);
		}
		drawSignNum("no2", currChar.exp_point, bar1Info_XPos[2], bar1Info_YPos, 0, false);
		setColor(0);
		
		fillRect(0, getHeight() - bar2H, getWidth(), bar2H);
		if (isUser) {
			drawMenu(0, 1);
		}
		Vector charStateV = currChar.stateVec;
		int charStateNum = currChar.stateVec.size();

		// One line per active status: its name and remaining count, in the form name X3.
		if (charStateNum > 0) {
			for (int i = 0; i < charStateNum; i++) {
				int[] s = (int[]) charStateV.elementAt(i);
				String s1 = charState_str[s[0]] + " X" + s[1];
				drawShadowString(s1, 0, topH + 10+ fontH * i, 0x000000,0xffffff);
			}
		}
		
				// The label lets a die touch leave the switch from inside the nested loop.
				playSwitch:
				switch (play_state) {
		
		
				case PLAY_Normal:
		
					// Dice show from the second roll tick on: one die centred, or two dice each
					// centred in one half of the screen.
					if (dieSp > 1) {
						if (dieNum == 1) {
							drawFrameImage("die",
									(getWidth() - getFrameWidth("die")) / 2,
									(getHeight() - getFrameHeight("die")) / 2, die1);
						} else {
							drawFrameImage("die", (getWidth() / 2 - getFrameWidth("die")) / 2,
											(getHeight() - getFrameHeight("die")) / 2,	die1);
					
							drawFrameImage("die", (getWidth() / 2)+ (getWidth() / 2 - getFrameWidth("die"))/ 2,
									(getHeight() - getFrameHeight("die")) / 2, die2);
						}
					}

					int _dy = -1;
					int _dx[] = {-1,-1};
					// For the player: the action bar, and, when isHomeBuilded[7] allows choosing
					// the dice count on the dice slot, two pulsing choices in the middle of the
					// screen.
					if (isUser && !isLevelUp) {

						drawImage("bar3", bar3_Pos_X, bar3H);
						if(currChar.go_state == START_ACTION && currChar.isHomeBuilded[7] && play_menu_key == 0){
							_dy = (getHeight() - getImageHeight("die1"))>>1;
							_dx[0] = (getWidth() - getImageWidth("die1") * 4)>>1;
							_dx[1] = (getWidth() - getImageWidth("die1") * 4)>>1;
							_dx[1] = _dx[1] + getImageWidth("die1") * 3;
							drawImage("die1", _dx[0], _dy);
							drawImage("die2", _dx[1], _dy);
							setColor(0xff0000);
							// sp % 6 % 3 cycles 0, 1, 2, so the frame margin cycles 1, 7 and 13
							// pixels.
							int _sd = (sp % 6 %3) * 6 + 1;
							drawRect(_dx[0] - _sd, _dy - _sd, getImageWidth("die1") + _sd * 2, getImageHeight("die1") + _sd * 2);
							drawRect(_dx[1] - _sd, _dy - _sd, getImageWidth("die1") + _sd * 2, getImageHeight("die1") + _sd * 2);
						}
						
						drawFrameImage("bar4",bar4_Pos[0]+play_menu_key*getFrameWidth("bar4"), bar4H,play_menu_key);

						// Touch order: the middle dice choices, then the highlighted bar4 slot,
						// which fires, then the bar3 slots. bar3 is split into sixths and the
						// first sixth is ignored; with a 300 px bar a touch at x 170 gives (170 -
						// 50) / 50 = slot 2.
						if (mouse.isPending) {
							int select = -1;
							if(_dy > -1){
								int _sd = getImageWidth("die1") / 2;
								if(currChar.go_state == START_ACTION && currChar.isHomeBuilded[7] && play_menu_key == 0){
									for(int i=0;i<2;i++){
										if(mouse.in(_dx[i] - _sd, _dy - _sd, getImageWidth("die1") + _sd * 2, getImageHeight("die1") + _sd * 2)){
											die_key = i;
											dieNum = die_key == 0?1:2;
											keyClicked(KEY_FIRE);
											break playSwitch;
										}
									}
								}
							}
							if (mouse.in(bar4_Pos[0]+play_menu_key*getFrameWidth("bar4"), bar4H, getFrameWidth("bar4"),getFrameHeight("bar4"))) {
								// 点击bar4，直接执行
								keyClicked(KEY_FIRE);
								break;
							}
							int bar3W = getImageWidth("bar3") / 6;
							if(mouse.y >= bar3H && mouse.x > bar3W){
								select = (mouse.x - bar3W) / bar3W;
							}
							if (select > -1) {
								// On the dice slot, a touch on the upper or lower die image beside
								// the bar changes die_key through UP or DOWN.
								if (select == 0 && currChar.go_state == START_ACTION && currChar.isHomeBuilded[7] && play_menu_key == 0){
									int select_die = -1;
									if(mouse.in(bar4_Pos[0], die2H, getImageWidth("die2"), getImageHeight("die2"))){
										select_die = 0;
									}else if(mouse.in(bar4_Pos[0], die2H+getImageHeight("die2"), getImageWidth("die2"), getImageHeight("die2"))){
										select_die = 1;
									}
									if(select_die > -1 && select_die != die_key){
										keyClicked(select_die > die_key? KEY_DOWN : KEY_UP);
										break;
									}
								}
								// Moves the highlight with repeated LEFT or RIGHT presses, so
								// keyPressedPlay stays the only place that changes play_menu_key.
								int d = select - play_menu_key;
								for (int i = 0; i < Math.abs(d); i++) {
									keyClicked(d > 0 ? KEY_RIGHT : KEY_LEFT);
								}
							}
						}else if(_tmoveX != -1 && _tmoveY != -1 && tmoveX != -1 && tmoveY != -1){
							int _w = getWidth()/5;
							for(int i=0;i<5;i++){
								Rect _tr = new Rect(i*_w, tmoveY-1, (i+1)*_w, tmoveY+1);
								 if (_tr.contains(
										tmoveX,
										tmoveY))
								 {
									 play_menu_key = i;
								 }
							}
							if(_tmoveY > tmoveY + getHeight()/10){
								keyClicked(KEY_FIRE);
							}
						}
					
					}

					// cartoon==================================================
					if (!isLevelUp && !isGameover) {

						// The face strip has three frames per character, so character 2 with
						// emotion 1 uses frame 7.
						drawFrameImage("face",
									-8,
									(getHeight() - bar2H - getFrameHeight("face")),
									whosTurn * 3 + emotion);
					}
		
					// The game-over screen uses the character's third face frame and its end_w
					// word frame.
					if (isGameover) {
						drawFrameImage("face", overFace_Pos[0],overFace_Pos[1], whosTurn * 3 + 2);
						drawFrameImage("end_w", overWord_Pos[0],overWord_Pos[1], whosTurn);
						drawImage("gameover", overPic_Pos[0],overPic_Pos[1]);
					}
					if (isLevelUp) {
						// Level-up phase 0 shows the winner's face, phase 1 the winner panel with
						// the other two faces below, phase 2 the home chooser for the next level.
						switch (lv_state) {
						case 0:
							drawImage("rainbow", upRainbow_Pos[0],upRainbow_Pos[1]);
							drawFrameImage("face", upFace_Pos[0],upFace_Pos[1], whosTurn * 3 + 1);
							drawFrameImage("end_w", upWord_Pos[0], upWord_Pos[1], whosTurn + 3);
							if (level > 3) {
								drawFrameImage("win2", allWin2_Pos[0],allWin2_Pos[1], sp % 2);
							} else {
								drawImage("win1", upWin1_Pos[0], upWin1_Pos[1]);
							}
							break;
						case 1:
							setColor( 0);
							fillRect( 0, 0, getWidth(), getHeight());
							drawBoard("board",winnerBoardX,winnerBoardY,winnerBoardW,winnerBoardH,2);
							drawFrameImage("face", winnerX, winnerY, whosTurn * 3 + sp / 2 % 2);
							drawFrameImage("end_w", winnerW_X, winnerW_Y,7);
							int count = 0;
							// The two characters other than the winner are placed at loserX[0] and
							// loserX[1] in turn order.
							for (int i = 0; i < 3; i++) {
								if (turnOrder[i] != whosTurn) {
									drawFrameImage("face", loserX[count],
													getHeight()- getFrameHeight("face"),
											(turnOrder[i] * 3 + sp / 2 % 2 * 2));
									count++;
								}
								drawFrameImage("end_w", loserX[2],
											getHeight()- getFrameHeight("end_w") - 10,
										8);
							}
						
							break;
						case 2:
							drawBoard("board",homeBoardX,homeBoardY,homeBoardW,homeBoardH,2);
							drawFrameImage("s_building", (getWidth() - getFrameWidth("s_building")) / 2, homeBoardY + 14 + 20,scores.Settings[2]);
							
							int arrX1 = homeBoardX + 14;
							int arrX2 = homeBoardX + homeBoardW - 14 - getImageWidth("arrow1");
							int arrY = homeBoardY + 14 + 20 + (getFrameHeight("s_building") - getImageHeight("arrow1")) / 2;
							drawImage("arrow1",arrX1,arrY);
							drawImage("arrow2",arrX2,arrY);
							txtMB[0].draw();
							drawButton(0,-1,-1);
							break;
						}
					}

					break;
				// Map chooser: a touch becomes cursor moves toward it. The cursor cell's screen
				// centre comes from sel0 and sel1 on the diagonal grid, the direction is one of
				// eight sectors with a 6 px band for straight lines, and the distance is in
				// select-image heights: dx 2 and dy 40 with a 16 px image give direction 0 and
				// intSqrt(1604) / 16 = 41 / 16 = 2 steps.
				case PLAY_SelectMap:
					drawButton(0,2);
					if (mouse.isPending) {
						int grid_x = bg.start_x + sel1*bg.gap_w - sel0*bg.gap_w + getImageWidth("select")/2;
						int grid_y = bg.start_y + sel1*bg.gap_h + sel0*bg.gap_h + getImageHeight("select")/2;
						
						System.out.println("grid: " + grid_x + ", " + grid_y);
						
						int dx = mouse.x - grid_x;
						int dy = mouse.y - grid_y;
						int direction = -1;
						if (Math.abs(dx) <= 6) {
							if (dy > 0) {
								direction = 0;
							} else if (dy < 0) {
								direction = 4;
							}
						} else if (Math.abs(dy) <= 6) {
							if (dx > 0){
								direction = 2;
							} else if (dx < 0) {
								direction = 6;
							}
						} else if (dx > 0 && dy >0) {
							direction = 3;
						} else if (dx > 0 && dy < 0) {
							direction = 1;
						} else if (dx < 0 && dy < 0) {
							direction = 7;
						} else if (dx < 0 && dy > 0) {
							direction = 5;
						}
						
						int distance = intSqrt(dx*dx + dy*dy) / getImageHeight("select");
						
						System.out.println("direction: " + direction + ", distance: " + distance);
						
						// Each step presses the key or key pair that moves the cursor one cell
						// toward the touch on the diagonal layout.
						for (int i = 0; i < distance; i++) {
							switch (direction) {
							case 0:
								keyClicked(KEY_DOWN);
								keyClicked(KEY_RIGHT);
								break;
							case 1:
								keyClicked(KEY_UP);
								break;
							case 2:
								keyClicked(KEY_UP);
								keyClicked(KEY_RIGHT);
								break;
							case 3:
								keyClicked(KEY_RIGHT);
								break;
							case 4:
								keyClicked(KEY_UP);
								keyClicked(KEY_LEFT);
								break;
							case 5:
								keyClicked(KEY_DOWN);
								break;
							case 6:
								keyClicked(KEY_DOWN);
								keyClicked(KEY_LEFT);
								break;
							case 7:
								keyClicked(KEY_LEFT);
								break;
							}	
						}
					}
					break;
				case PLAY_SelectChar:
					// Character chooser: a symbol marks sick characters (frame 0) and those with
					// char_state 4 (frame 1), arrows mark m_key, and a touched row is reached by
					// UP or DOWN presses.
					drawBoard("board",menuBoardX,menuBoardY,menuBoardW,menuBoardH,1);
					for (int i = 0; i < 3; i++) {
						int y = menuBoardY+20+(itemH+2)*i;
						if (chars[i].char_state == SICK)
							drawFrameImage("symbol",itemX-getFrameWidth("symbol"),(itemH-getFrameHeight("symbol"))/2+y, 0);
						else if(chars[i].char_state == 4)
							drawFrameImage("symbol",itemX-getFrameWidth("symbol"),(itemH-getFrameHeight("symbol"))/2+y, 1);
						drawItemBoard("board",itemX,y,itemW);
						drawFrameImage("name",itemX+20+getImageWidth("arrow1"),(itemH-getFrameHeight("name"))/2+y,i);
						if (i == m_key){
							drawImage("arrow2",itemX+20,(itemH-getImageHeight("arrow1"))/2+y);
							drawImage("arrow1",itemX+20+getImageWidth("arrow1")+getImageWidth("name"),(itemH-getImageHeight("arrow1"))/2+y);
						}
					}
					drawButton(0,-1);
					if (mouse.isPending) {
						int select = -1;
						for (int i = 0; i < 3; i++) {
							int y = menuBoardY + 20 + (itemH + 2) * i;
							if (mouse.in(itemX, y, itemW, itemH)) {
								select = i;
								break;
							}
						}
						if (select > -1) {
							int d = select - m_key;
							for (int i = 0; i < Math.abs(d); i++) {
								keyClicked(d > 0 ? KEY_DOWN : KEY_UP);
							}
						}
					}
					break;
				case PLAY_Card:
					paintGameCard();
					break;
				case PLAY_Store:
					paintStore();
					break;
				case PLAY_CharInfo:
					// Status screen: one board4 row per character in turn order with face, name,
					// money, experience, home count and the three domainNum counts.
					for (int i = 0; i < 3; i++) {
						drawImage("board4", charInfoX, charInfoY+ getImageHeight("board4") * i);
						drawFrameImage("face",charInfoX+stateFace_Pos[0],charInfoY+getImageHeight("board4")*i + stateFace_Pos[1],turnOrder[i]*3);
						drawFrameImage("name",charInfoX+stateName_Pos[0],charInfoY+getImageHeight("board4")*i + stateName_Pos[1],turnOrder[i]);
						drawSignNum("no1", chars[turnOrder[i]].money, charInfoX + stateNo1_Pos[0][0], charInfoY + stateNo1_Pos[0][1] + getImageHeight("board4")*i, 0, false);
						drawSignNum("no1", chars[turnOrder[i]].exp_point, charInfoX + stateNo1_Pos[1][0], charInfoY + stateNo1_Pos[1][1] + getImageHeight("board4")*i, 0, false);
						drawSignNum("no1", chars[turnOrder[i]].getHomeNum(), charInfoX + stateNo1_Pos[2][0], charInfoY + stateNo1_Pos[2][1] + getImageHeight("board4")*i, 0, false);
						drawSignNum("no1", chars[turnOrder[i]].domainNum[0], charInfoX + stateNo1_Pos[3][0], charInfoY + stateNo1_Pos[3][1] + getImageHeight("board4")*i, 0, false);
						drawSignNum("no1", chars[turnOrder[i]].domainNum[1], charInfoX + stateNo1_Pos[4][0], charInfoY + stateNo1_Pos[4][1] + getImageHeight("board4")*i, 0, false);
						drawSignNum("no1", chars[turnOrder[i]].domainNum[2], charInfoX + stateNo1_Pos[5][0], charInfoY + stateNo1_Pos[5][1] + getImageHeight("board4")*i, 0, false);
					}
					break;
				// Browse: the board area is split into a 3 by 3 grid; touching an outer cell
				// scrolls toward it, the centre does nothing and a touch outside leaves browse
				// through FIRE. With a 240 px screen the columns are 70 px wide, so x 170 gives
				// (170 - 14) / 70 = 2, and in the top band select 2 means up and right.
				case PLAY_Browse:
					setColor(0xff0000);
					drawRect( 14, topH + 14, getWidth() - 28, tableH - 28);
					drawRect( 15, topH + 14+1, getWidth() - 28-2, tableH - 28-2);
					
					if (mouse.isPending) {
						int select = -1;
						if(mouse.in(14, topH + 14, getWidth() - 28, tableH - 28)){
							int row = (mouse.x - 14) / ((getWidth() - 28) / 3);
							int col = (mouse.y - topH - 14) / ((tableH - 28) / 3);
							select = col*3 + row;
						}
						switch (select) {
						case 0:
							keyClicked(KEY_LEFT);
							keyClicked(KEY_UP);
							break;
						case 1:
							keyClicked(KEY_UP);
							break;
						case 2:
							keyClicked(KEY_RIGHT);
							keyClicked(KEY_UP);
							break;
						case 3:
							keyClicked(KEY_LEFT);
							break;
						case 4:
							break;
						case 5:
							keyClicked(KEY_RIGHT);
							break;
						case 6:
							keyClicked(KEY_LEFT);
							keyClicked(KEY_DOWN);
							break;
						case 7:
							keyClicked(KEY_DOWN);
							break;
						case 8:
							keyClicked(KEY_RIGHT);
							keyClicked(KEY_DOWN);
							break;
						default:
							keyClicked(KEY_FIRE);
							break;
						}
					}
					break;
				case PLAY_HomeBuild:
					paintHomeBuild();
					break;
				case PLAY_RoadBuild:
					paintRoadBuild();
					break;
				case PLAY_NpcBreak:
					drawFrameImage("face",npcBreakFace_Pos[0], npcBreakFace_Pos[1], whosTurn * 3 + 2);
					drawFrameImage("end_w", npcBreakWord_Pos[0],npcBreakWord_Pos[1], whosTurn);
					break;
				case PLAY_Save:
						paintSave();
						break;
				}//end switch

			
			 }catch (Exception e) {
			}
		
		}

	/**
	 * Home chooser: the selected home's picture, name and description; arrows show only when more
	 * than one option remains.
	 */
	public void paintHomeBuild() {
		drawBoard("board",hb_BoardX,hb_BoardY,hb_BoardW,hb_BoardH,0);
		
		int hb_x = hb_BoardX + 14;
		int hb_y = hb_BoardY + 14;
		int innerX = hb_x+30;
		int innerY = hb_y+6;
		
		drawImage("building_"+homeImgId, hb_HomeImgX, hb_HomeImgY);
		setColor(0xff0000);
		drawString(home_Str[(homeTxtId - 1) * 2], hb_NameX, hb_NameY);
		
		txtMB[0].draw();
		
		if (currChar.homeV.size() > 1) {
			// sp % 4 % 2 equals sp % 2, so the arrows shift 0 and 4 px on alternate ticks.
			drawImage("arrow1", hb_arrowX[0] - sp % 4 % 2 * 4,hb_arrowY);
			drawImage("arrow2", hb_arrowX[1] + sp % 4 % 2 * 4,hb_arrowY);
		}

		drawButton();

		// Touches on an arrow or anywhere on its side of the board press LEFT or RIGHT; a touch on
		// the text pages down, wrapping to the first page after the last.
		if (mouse.isPending) {
			int select = -1;
			if(mouse.in(hb_arrowX[0], hb_arrowY, getImageWidth("arrow1"), getImageHeight("arrow1"))){
				select = 0;
			}else if(mouse.in(hb_arrowX[1], hb_arrowY, getImageWidth("arrow1"), getImageHeight("arrow1"))){
				select = 1;
			}else if(mouse.in(0, hb_BoardY, hb_arrowX[0]+getImageWidth("arrow1"), hb_BoardH)){//左
				select = 0;
			}else if(mouse.in(hb_arrowX[1],hb_BoardY, getWidth()-hb_arrowX[1], hb_BoardH)){//右
				select = 1;
			}
			if (select > -1) {
				switch (select) {
				case 0:
					keyClicked(KEY_LEFT);
					break;
				case 1:
					keyClicked(KEY_RIGHT);
					break;
				case 2:
					keyClicked(KEY_UP);
					break;
				case 3:
					keyClicked(KEY_DOWN);
					break;
				}
			}
			if(mouse.in(txtMB[0].board_x, txtMB[0].board_y, txtMB[0].board_w, txtMB[0].board_h)){
				if(txtMB[0].tabIndex>=txtMB[0].tabNum-1){//最后一页
					txtMB[0].tabIndex = 0;
					txtMB[0].pageIndex = 0;
					txtMB[0].setPage();
				}else{
					keyClicked(KEY_DOWN);
				}
			}
		}
	}

	/**
	 * Road building chooser: arrows cycle the three types, and the picture and texts come from
	 * setRoadData; arrow touches press LEFT or RIGHT.
	 */
	public void paintRoadBuild() {
		drawBoard("board", 0, rb_BoardY,rb_BoardW,rb_BoardH,0);
		drawImage("arrow1", rb_ArrowX[0],rb_ArrowY);
		drawImage("arrow2", rb_ArrowX[1], rb_ArrowY);
		drawImage("building_"+rb_Img_id, rb_ImgX, rb_ImgY);
		setColor(0xff0000);
		drawString(road_str[rb_key], rb_NameX, rb_NameY);
		setColor(0);
		drawString(rb_Info_Str, rb_InfoX, rb_InfoY);
		drawButton();

		if (mouse.isPending) {
			int select = -1;
			if (mouse.in(rb_ArrowX[0], rb_ArrowY, getImageWidth("arrow1"), getImageHeight("arrow1"))) {
				select = 0;
			} else if (mouse.in(rb_ArrowX[1], rb_ArrowY, getImageWidth("arrow2"), getImageHeight("arrow2"))) {
				select = 1;
			}
			if (select > -1) {
				switch (select) {
				case 0:
					keyClicked(KEY_LEFT);
					break;
				case 1:
					keyClicked(KEY_RIGHT);
					break;
				}
			}
		}

	}

	/**
	 * Save chooser: each slot shows frame i + 7 when scores reports it saved, otherwise frame i +
	 * 10.
	 */
	public void paintSave() {
		drawBoard("board",menuBoardX,menuBoardY,menuBoardW,menuBoardH,1);
		for (int i = 0; i < 3; i++) {
			int y = menuBoardY+20+(itemH+2)*i;
			drawItemBoard("board",itemX,y,itemW);
			int i1 = scores.isIdSaved(i)?(i+7):(i+10);
			drawFrameImage("wordm",itemX+20+getImageWidth("arrow1"),(itemH-getFrameHeight("wordm"))/2+y,i1);
			if (i == m_key){
				drawImage("arrow2",itemX+20,(itemH-getImageHeight("arrow1"))/2+y);
				drawImage("arrow1",itemX+20+getImageWidth("arrow1")+getImageWidth("wordm"),(itemH-getImageHeight("arrow1"))/2+y);
			}
		}
		drawButton();
		
		if (mouse.isPending) {
			int select = -1;
			for (int i = 0; i < 3; i++) {
				int y = menuBoardY + 20 + (itemH + 2) * i;
				if (mouse.in(itemX, y, itemW, itemH)) {
					select = i;
					break;
				}
			}
			if (select > -1) {
				int d = select - m_key;
				for (int i = 0; i < Math.abs(d); i++) {
					keyClicked(d > 0 ? KEY_DOWN : KEY_UP);
				}
			}
		}
		
	}
	
	/**
	 * Store: the upper row is the stock cardV[0] and the lower the hand cardV[1]; st_key marks the
	 * active row with its background, and each row shows up to five cards from card_start_at with
	 * a red frame on the selected one. A touch on the other row switches rows, on the active row
	 * it moves the selection.
	 */
	public void paintStore() {
		try {
			drawBoard("board",st_BoardX,st_BoardY,st_BoardW,st_BoardH,0);
			int st_x = st_BoardX + 14;
			int st_y = st_BoardY + 14;
			int y = st_y + getFrameHeight("no1");
			if (st_key == 0)
				drawImage("board2", st_x, y);
			if (cardV[st_key].size() > 0) {
				// Position shown as selected/total, counting from 1.
				drawCardOrder("no1", card_key[st_key] + 1,cardV[st_key].size(), st_y);
			}

			int cardNum;
			if (cardV[0].size() > 0) {// 商店
				if (cardV[0].size() >= 5) {
					cardNum = 5;
				} else {
					cardNum = cardV[0].size();
				}
				for (int i = 0; i < cardNum; i++) {
					int cid = ((Integer) cardV[0].elementAt(card_start_at[0]+ i)).intValue();
					drawImage("card_" + cid, st_x + (gameCardW + 1) * i + board2_Start[0],y + board2_Start[1]);
				}

				setColor(0xff0000);
				drawRect(st_x + card_select_pos[0] * (gameCardW + 1)+ board2_Start[0], y + board2_Start[1], gameCardW - 1,gameCardH - 1);
				drawRect(st_x - 1 + card_select_pos[0] * (gameCardW + 1)+ board2_Start[0],y - 1 + board2_Start[1], gameCardW + 1,gameCardH + 1);
			}
			y += getImageHeight("board2");
			if (st_key == 1)
				drawImage("board3", st_x, y);
			if (cardV[1].size() > 0) {// 持有卡
				if (cardV[1].size() >= 5) {
					cardNum = 5;
				} else {
					cardNum = cardV[1].size();
				}

				for (int i = 0; i < cardNum; i++) {
					int cid = ((Integer) cardV[1].elementAt(card_start_at[1]+ i)).intValue();
					drawImage("card_" + cid, st_x + (gameCardW + 1) * i + board3_Start[0],y + board3_Start[1]);
				}

				setColor(0xff0000);
				drawRect(st_x + card_select_pos[1] * (gameCardW + 1)+ board3_Start[0], y + board3_Start[1], gameCardW - 1,gameCardH - 1);
				drawRect(st_x - 1 + card_select_pos[1] * (gameCardW + 1)+ board3_Start[0],y - 1+ board3_Start[1], gameCardW + 1,gameCardH + 1);

			}

			if (cardV[st_key].size() > 0) {// 資料
				// Name and description of the selected card; info5 arrows appear when the text has
				// more than one page.
				drawString(card_Str[(card_id - 1) * 2], gc_cardNameX, st_cardNameY);
				if(txtMB[0].pageNum > 1){
					drawFrameImage("info5", txtMB[0].barX, txtMB[0].barY-getFrameHeight("info5"),0);
					drawFrameImage("info5", txtMB[0].barX, txtMB[0].barY + txtMB[0].txt_h,1);
				}
				txtMB[0].draw();
			}

			drawButton();
			
			if (mouse.isPending) {
				int row = -1;
				int y2;
				int y3 = st_y + getFrameHeight("no1");
				y2 = getFrameHeight("no1") + st_y + getImageHeight("board2");
				if(mouse.in(st_x, y3, getImageWidth("board2"), getImageHeight("board2"))){
					row = 0;
				}else if(mouse.in(st_x, y2, getImageWidth("board3"), getImageHeight("board3"))){
					row = 1;
				}
				if(row != -1){
					if(row != st_key){
						keyClicked(row > st_key? KEY_DOWN : KEY_UP);
					}else{
						// Slot under the touch, counting card widths plus the 1 px gap from the
						// row's start offset.
						int select = (mouse.x - board3_Start[row])/(gameCardW+1);
						int d = select - card_select_pos[row];
						for (int i = 0; i < Math.abs(d); i++) {
							keyClicked(d > 0 ? KEY_RIGHT : KEY_LEFT);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("paintStore err:" + e.toString());
		}
	}

	/**
	 * Card hand for use: up to five cards from card_start_at with the selection framed; a card
	 * touch moves the selection by LEFT or RIGHT and a text touch pages the description.
	 */
	public void paintGameCard() {
		drawBoard("board",gc_BoardX,gc_BoardY,gc_BoardW,gc_BoardH,0);
		int gc_x = gc_BoardX + 14;
		int gc_y = gc_BoardY + 14;
		// Position shown as selected/total in the hand.
		drawCardOrder("no1", card_key[1] + 1,currChar.allCards.size(), gc_y + 6);
		int y = gc_y + 12 + getFrameHeight("no1");

		int cardNum;
		if (cardV[1].size() >= 5) {
			cardNum = 5;
		} else {
			cardNum = cardV[1].size();
		}
		for (int i = 0; i < cardNum; i++) {
			int cid = ((Integer) cardV[1].elementAt(card_start_at[1] + i)).intValue();
			drawImage("card_" + cid, (gameCardW + 1) * i + gc_x, y);
		}
		if (cardV[1].size() > 0) {
			setColor(0xff0000);
			drawRect((gameCardW + 1) * card_select_pos[1] + gc_x, y, gameCardW - 1, gameCardH - 1);
			drawRect((gameCardW + 1) * card_select_pos[1] + gc_x - 1, y - 1,gameCardW + 1, gameCardH + 1);
		}

		if (cardV[1].size() != 0) {
			y += 6;
			drawString(card_Str[(card_id - 1) * 2], gc_cardNameX, gc_cardNameY);
			txtMB[0].draw();
		}

		drawButton();

		if (mouse.isPending) {
			int select = -1;
			for (int i = 0; i < cardNum; i++) {
				if (mouse.in((gameCardW + 1)*i+gc_x,y,gameCardW,gameCardH)) {
					select = i;
					break;
				}
			}
			if (select > -1) {
				int d = select - card_select_pos[1];
				for (int i = 0; i < Math.abs(d); i++) {
					keyClicked(d > 0 ? KEY_RIGHT : KEY_LEFT);
				}
			}
			if(mouse.in(txtMB[0].board_x, txtMB[0].board_y, txtMB[0].board_w, txtMB[0].board_h)){
				if(txtMB[0].tabIndex>=txtMB[0].tabNum-1){//最后一页
					txtMB[0].tabIndex = 0;
					txtMB[0].pageIndex = 0;
					txtMB[0].setPage();
				}else{
					keyClicked(KEY_DOWN);
				}
			}
		}
	}

	/**
	 * Menu screens over the splash picture, chosen by menu_state: 0 main item carousel, 1
	 * character, 2 save slots to load, 3 help text, 4 home type.
	 */
	protected void paintMenu() {//MENU畫面
		drawImage("splash");
		switch (menu_state) {
		case 0:// 開始\說明
		
		drawItemBoard("board", itemX, itemY, itemW);
		drawFrameImage("wordm", itemX + 20 + getImageWidth("arrow1"),itemY + (itemH - getFrameHeight("wordm")) / 2 - 1,itemSelect);
		drawImage("arrow1", itemX + 20, 			itemY + (itemH - getImageHeight("arrow1")) / 2);
		drawImage("arrow2", itemX + 20+ getImageWidth("arrow1")+ getFrameWidth("wordm"),	itemY + (itemH - getImageHeight("arrow1")) / 2);


		// Overlays the off label on the sound item while Settings[0] is 0.
		if(itemSelect == ITEM_SOUND && scores.Settings[0] == 0){
			drawImage("wordm_off", 	(getWidth() - getFrameWidth("wordm")) / 2 + menuOff_Pos[0],itemY + (itemH - getFrameHeight("wordm")) / 2 + menuOff_Pos[1]);
			
		}

		// Arrow touches press LEFT or RIGHT and the label fires; wide regions below the item on
		// either side also count as the arrows.
		if (mouse.isPending) {
			int select = -1;
			if (mouse.in(itemX + 20, itemY + (itemH - getImageHeight("arrow1")) / 2,getImageWidth("arrow1"), getImageHeight("arrow1"))) {
				select = 0;
			} else if (mouse.in(itemX + 20 + getImageWidth("arrow1") + getFrameWidth("wordm"), itemY + (itemH - getImageHeight("arrow1")) / 2, getImageWidth("arrow1"),
					getImageHeight("arrow1"))) {
				select = 1;
			} else if (mouse.in(itemX + 20 + getImageWidth("arrow1"),itemY + (itemH - getFrameHeight("wordm")) / 2 - 1,
					getFrameWidth("wordm"), getFrameHeight("wordm"))) {
				select = 2;
			} else if (mouse.in(0, 			itemY - (itemH - getImageHeight("arrow1")) / 2,itemX + getImageWidth("arrow1"), getHeight()	- itemY)) {
				select = 0;
			} else if (mouse.in(itemX + 20, 	itemY - (itemH - getImageHeight("arrow1")) / 2,	getWidth() - itemX - 20, getHeight()	- itemY)) {
				select = 1;
			}
			switch (select) {
			case 0:
				keyClicked(KEY_LEFT);
				break;
			case 1:
				keyClicked(KEY_RIGHT);
				break;
			case 2:
				keyClicked(KEY_FIRE);
				break;
			}
		}
		

			break;
		case 1:// char選擇
			drawBoard("board", charBoardX, charBoardY, charBoardW, charBoardH, 2);
			// The highlighted character is boxed and animated: characters 0 and 1 alternate frames
			// 4 and 5 every two ticks, character 2 cycles frames 5 to 9 with char3Sp, which each
			// drawing of it advances.
			for (int i = 0; i < itemNum[1]; i++) {
				if (i == scores.Settings[1]) {
					int i1 = charBoardX + 14;
					drawBoard("board", (charSelectW + 15) * i + i1, charBoardY + 14,charSelectW, charSelectH, 0);
				}
				if (i != 2)
					drawFrameImage("char" + (i + 1), charBoardX + 14
							+ (charSelectW + 15) * i + 15, charBoardY + 14 + 15,
							i == scores.Settings[1] ? (sp / 2 % 2 + 4) : 3);
				else {
					drawFrameImage("char3", charBoardX + 14 + (charSelectW + 15)
									* i + 15, charBoardY + 14 + 15,
							i == scores.Settings[1] ? (char3Sp % 5 + 5) : 5);
							char3Sp++;
				}
				if (i == scores.Settings[1]){
					drawFrameImage("name", charBoardX + 14
									+ (charSelectW + 15) * i
									+ (charSelectW - getFrameWidth("name")) / 2,
									charBoardY + 14 + charSelectH + 2, i);
				}
			}
			
			txtMB[0].draw();
			if (mouse.isPending) {
				int select = -1;
				for (int i = 0; i < itemNum[1]; i++) {
					if (mouse.in(charBoardX + 14 + (charSelectW + 15) * i,charBoardY + 14,charSelectW, charSelectH)) {
						select = i;
						break;
					}
				}
				if (select > -1) {
					int d = select - scores.Settings[1];
					for (int i = 0; i < Math.abs(d); i++) {
						keyClicked(d > 0 ? KEY_RIGHT : KEY_LEFT);
					}
				}
				if(mouse.in(txtMB[0].board_x, txtMB[0].board_y, txtMB[0].board_w, txtMB[0].board_h)){
					if(txtMB[0].tabIndex>=txtMB[0].tabNum-1){//最后一页
						txtMB[0].tabIndex = 0;
						txtMB[0].pageIndex = 0;
						txtMB[0].setPage();
					}else{
						keyClicked(KEY_DOWN);
					}
				}
			}
			
			break;
		case 2:// save
			drawBoard("board",menuBoardX,menuBoardY,menuBoardW,menuBoardH,1);
			for (int i = 0; i < 3; i++) {
				int y = menuBoardY+20+(itemH+2)*i;
				drawItemBoard("board",itemX,y,itemW);
				int i1 = scores.isIdSaved(i)?(i+7):(i+10);
				drawFrameImage("wordm",itemX+20+getImageWidth("arrow1"),(itemH-getFrameHeight("wordm"))/2+y,i1);
				if (i == m_key){
					drawImage("arrow2",itemX+20,(itemH-getImageHeight("arrow1"))/2+y);
					drawImage("arrow1",itemX+20+getImageWidth("arrow1")+getImageWidth("wordm"),(itemH-getImageHeight("arrow1"))/2+y);
				}
			}
			
			if (mouse.isPending) {
				int select = -1;
				for (int i = 0; i < 3; i++) {
					int y = menuBoardY + 20 + (itemH + 2) * i;
					if (mouse.in(itemX, y, itemW, itemH)) {
						select = i;
						break;
					}
				}
				if (select > -1) {
					int d = select - m_key;
					for (int i = 0; i < Math.abs(d); i++) {
						keyClicked(d > 0 ? KEY_DOWN : KEY_UP);
					}
				}
			}
			
			break;
		case 3:// msg
			// Help text: a tap on the box pages down, wrapping after the last page; a tap
			// elsewhere closes it with FIRE.
			mb.draw();
			if (mouse.isPending) {
				int select = -1;
				if (mouse.in(mb.board_x, mb.board_y, mb.board_w, mb.board_h)) {
					select = 1;
					if(mb.tabIndex>=mb.tabNum-1){//最后一页
						mb.tabIndex = 0;
						mb.pageIndex = 0;
						mb.setPage();
					}else{
						keyClicked(KEY_DOWN);
					}
				}
				if (select == -1) {
					keyClicked(KEY_FIRE);
				}
			}
			break;
		case 4:// 居住盤選擇
			// Home type chooser, the same layout as level-up phase 2.
			drawBoard("board",homeBoardX,homeBoardY,homeBoardW,homeBoardH,2);
			drawFrameImage("s_building", (getWidth() - getFrameWidth("s_building")) / 2, homeBoardY + 14 + 20,scores.Settings[2]);
			int arrX1 = homeBoardX + 14;
			int arrX2 = homeBoardX + homeBoardW - 14 - getImageWidth("arrow1");
			int arrY = homeBoardY + 14 + 20 + (getFrameHeight("s_building") - getImageHeight("arrow1")) / 2;
			drawImage("arrow1",arrX1-sp%4%2*4,arrY);
			drawImage("arrow2",sp%4%2*4+arrX2,arrY);
			
			txtMB[0].draw();
			
			if (mouse.isPending) {
				int select = -1;
				int _tmpw = getImageWidth("arrow1");
				int _tmph = getImageHeight("arrow1");
				
				if (mouse.in(arrX1, arrY, _tmpw, _tmph)) {
					select = 0;
				} else if (mouse.in(arrX2, arrY, _tmpw, _tmph)) {
					select = 1;
				} else if (mouse.in(0, homeBoardY, homeBoardX, homeBoardH)) {
					select = 0;
				} else if (mouse.in(homeBoardX + homeBoardW, homeBoardY, getWidth() - (homeBoardX + homeBoardW), homeBoardH)) {
					select = 1;
				}
				switch (select) {
				case 0:
					keyClicked(KEY_LEFT);
					break;
				case 1:
					keyClicked(KEY_RIGHT);
					break;
				}
				
				if(mouse.in(txtMB[0].board_x, txtMB[0].board_y, txtMB[0].board_w, txtMB[0].board_h)){
					if(txtMB[0].tabIndex>=txtMB[0].tabNum-1){//最后一页
						txtMB[0].tabIndex = 0;
						txtMB[0].pageIndex = 0;
						txtMB[0].setPage();
					}else{
						keyClicked(KEY_DOWN);
					}
				}
			}
			
			break;
		}
		// Menus other than the main carousel and help get the bottom strip with soft-key labels;
		// the character and home choosers show only the left one.
		if(menu_state != 0 && menu_state != 3){
		setColor(0);
		fillRect(0, getHeight() - bar2H, getWidth(), bar2H);
		if (menu_state == 1 || menu_state == 4) {
			drawMenu(3, -1);
		} else {
			if (menu_state != 0)
				drawMenu(3, 2);
		}
		}

	}

	/**
	 * Centres an id/total counter: id 3 and total 12 take 1 + 1 + 2 = 4 glyphs, so x is (width - 4
	 * glyph widths) / 2.
	 */
	public void drawCardOrder(String noStr, int id, int cAll, int y) {
		
		String Str = "" + id;
		int idLen = Str.length();
		
		Str = "" + cAll;
		int Len = idLen + 1 + Str.length();
		int x = (getWidth() - getFrameWidth(noStr) * Len) / 2;
		drawCardOrder(noStr, id, cAll, x, y);
	}

	public void drawCardOrder(String noStr, int id, int cAll, int x, int y) {
		
		String Str = "" + id;
		int idLen = Str.length();
		drawSignNum(noStr, id, x, y, 0, false);
		// Separator glyph: frame 11 in no2, frame 12 in any other digit strip.
		drawFrameImage(noStr, getFrameWidth(noStr) * idLen + x, y,noStr.equals("no2")?11:12);
		drawSignNum(noStr, cAll, x + (idLen + 1) * getFrameWidth(noStr), y, 0,false);
	}

	/**
	 * Draws with the no1 digit strip.
	 */
	public void drawSignNum(int s, int x, int y, int LorR, boolean sign) {
		drawSignNum("no1", s, x, y, LorR, sign);
	}

	/**
	 * 從右或左畫數字
	 * 
	 * @param noStr
	 *            -----------資源IDA字串
	 * @param s
	 *            --------數字
	 * @param x
	 * @param y
	 * @param LorR
	 *            --放在數字左邊或右邊（0-左，1-右）
	 * @param sign
	 *            --是否要畫正負號
	 */
	public void drawSignNum(String noStr, int s, int x, int y, int LorR, boolean sign) {
		// Digits are drawn right to left from endNumX. With LorR 0, x is the left edge and the
		// sign takes the first cell; with LorR 1, x is the right edge and the sign sits left of
		// the digits. For -305 with 8 px glyphs and LorR 0: sign at x, then 3, 0, 5 at x + 8, x +
		// 16, x + 24. The sign is frame 11 for negative values and frame 10 otherwise.
		int quotient = Math.abs(s);
		String tempString = "" + quotient;
		int loop = tempString.length();

		if (sign || s < 0) {// 畫符號
			int signX = 0;
			if (LorR == 0) {
				signX = x;
			} else {
				signX = x - (loop + 1) * getFrameWidth(noStr);
			}
			if (s < 0) {
				drawFrameImage(noStr, signX, y, 11);
			} else {
				drawFrameImage(noStr, signX, y, 10);
			}
		}

		int endNumX;
		if (LorR == 0) {
			endNumX = getFrameWidth(noStr) * loop + x;
		} else {
			endNumX = x;
		}
		if (sign || s < 0) {
			if (LorR == 0) {
				endNumX += getFrameWidth(noStr);
			}
		}
		int remainder;
		for (int i = 0; i < loop; i++) {
			remainder = quotient % 10;
			quotient = quotient / 10;
			drawFrameImage(noStr, endNumX - (i + 1) * getFrameWidth(noStr), y, remainder);
		}
	}

	/**
	 * 繪制無底文字
	 * 
	 * @param strSrc
	 *            String 編列內容
	 * @param iX
	 *            int 繪制X坐標
	 * @param iY
	 *            int 繪制Y坐標
	 * @param iBorderColor
	 *            int 描邊Color
	 * @param iStrColor
	 *            int 内容Color
	 */
	private void drawShadowString(String strSrc, int iX, int iY,
			int iBorderColor, int iStrColor) {

		/* 描邊 */
		setColor(iBorderColor);
		// 八方向
		drawString(strSrc, iX - 1, iY - 1);
		// Border colour at the eight neighbouring one-pixel offsets, then the text in place,
		// giving a one-pixel outline.
		drawString(strSrc, iX + 1, iY - 1);
		drawString(strSrc, iX - 1, iY + 1);
		drawString(strSrc, iX + 1, iY + 1);
		drawString(strSrc, iX - 1, iY);
		drawString(strSrc, iX + 1, iY);
		drawString(strSrc, iX, iY - 1);
		drawString(strSrc, iX, iY + 1);

		/* 内容 */
		setColor(iStrColor);
		drawString(strSrc, iX, iY);
	}

	/**
	 * Nine-slice board from an image split into 3 by 3 frames: 0, 2, 6 and 8 corners, 1 and 7 top
	 * and bottom edges, 3 and 5 left and right edges. Tile counts round up and are at least 2; the
	 * last edge tile and the right and bottom borders are pulled back by the shortfall so the
	 * board ends exactly at dx + txtWidth. Types 0 and 2 fill the inside with a flat colour first;
	 * type 1 does not.
	 */
	public void drawBoard(String strImageName, int dx, int dy, int txtWidth,
			int txtHeight, int type) {
		int frameWidth = getImageWidth(strImageName) / 3;
		int frameHeight = getImageHeight(strImageName) / 3;
		int wMode = txtWidth % frameWidth;
		int hMode = txtHeight % frameHeight;
		int wShift = frameWidth - wMode;
		int hShift = frameHeight - hMode;
		int wNum = 0, hNum = 0;
		if (wMode == 0) {
			wNum = txtWidth / frameWidth;
		} else {
			wNum = txtWidth / frameWidth + 1;
		}
		if (hMode == 0) {
			hNum = txtHeight / frameHeight;
		} else {
			hNum = txtHeight / frameHeight + 1;
		}
		if (wNum < 2)
			wNum = 2;
		if (hNum < 2)
			hNum = 2;
		// With 16 px frames and width 70: wMode 6, wShift 10, wNum 5, wloop 3; top tiles go at 16
		// and 32 from the loop and one more at 48 - 10 = 38, and the right column at 4 * 16 - 10 =
		// 54, ending at 70.
		int wloop = (wNum < 3) ? wNum - 1 : wNum - 2;
		int hloop = (hNum < 3) ? hNum - 1 : hNum - 2;
		int bx, by;
		if (type == 0) { // draw board inner content
			setColor(0xD8C475);
			fillRect(dx + frameWidth - 2, dy + frameHeight - 2, txtWidth- frameWidth * 2 + 4, txtHeight- frameHeight * 2 + 4);
		}
		if (type == 2) { // draw board inner content
			setColor(0xD8C475);
			fillRect(dx + frameWidth - 2, dy + frameHeight - 2, txtWidth- frameWidth * 2 + 4, txtHeight- frameHeight * 2 + 4);
		}

		for (int i = 0; i < wloop; i++) {// 上下左右邊緣
			for (int j = 0; j < hloop; j++) {
				if (i != 0 && j == 0) {
					//上
					drawFrameImage(strImageName, i * frameWidth + dx,dy, 1);
				} else if (i == 0 && j != 0) {
					//左
					drawFrameImage(strImageName, dx, j * frameHeight + dy, 3);
				}
			}
		}
		// 上
		if (wNum > 3) {
			bx = frameWidth * wloop + dx - ((wMode != 0) ? wShift : 0);
			drawFrameImage(strImageName, bx, dy, 1);
		} else {
			if (wNum == 3) {
				bx = dx + (txtWidth - frameWidth) / 2;
				drawFrameImage(strImageName, bx, dy, 1);
			}
		}
		// 左
		if (hNum > 3) {
			by = frameHeight * hloop + dy - ((hMode != 0) ? hShift : 0);
			drawFrameImage(strImageName, dx, by, 3);
		} else {
			if (hNum == 3) {
				by = dy + (txtHeight - frameHeight) / 2;
				drawFrameImage(strImageName, dx, by, 3);
			}
		}
		by = (hNum - 1) * frameHeight + dy - ((hMode != 0) ? hShift : 0);
		if (wNum > 3) {// 下
			for (int i = 1; i < wNum - 1; i++) {
				if (wMode == 0) {
					drawFrameImage(strImageName, i * frameWidth + dx, by, 7);
				} else {
					drawFrameImage(strImageName, i * frameWidth + dx
									- ((i == wNum - 2) ? wShift : 0), by, 7);
				}
			}
		} else {
			if (wNum == 3) {
				drawFrameImage(strImageName, (txtWidth - frameWidth) / 2 + dx,
						by, 7);
			}
		}
		bx = (wNum - 1) * frameWidth + dx - ((wMode != 0) ? wShift : 0);
		if (hNum > 3) {// 右
			for (int j = 1; j < hNum - 1; j++) {
				if (hMode == 0) {
					drawFrameImage(strImageName, bx, j * frameHeight + dy, 5);
				} else {
					drawFrameImage(strImageName, bx, j * frameHeight + dy
									- ((j == hNum - 2) ? hShift : 0), 5);
				}
			}
		} else {
			if (hNum == 3) {
				drawFrameImage(strImageName, bx, (txtHeight - frameHeight) / 2
						+ dy, 5);
			}
		}
		drawFrameImage(strImageName, bx, by, 8);
		drawFrameImage(strImageName, dx, by, 6);
		drawFrameImage(strImageName, bx, dy, 2);
		drawFrameImage(strImageName, dx, dy, 0);
	}

	/**
	 * Single-row item board: the top row, a middle row of frame 4 and the bottom row half a frame
	 * lower, 2.5 frames high in all, which matches itemH in setState when frames are square; the
	 * right column is pulled back as in drawBoard to end at dx + txtWidth.
	 */
	public void drawItemBoard(String strImageName, int dx, int dy, int txtWidth) {
		int frameWidth = getImageWidth(strImageName) / 3;
		int frameHeight = getImageHeight(strImageName) / 3;
		int wMode = txtWidth % frameWidth;
		int wShift = frameWidth - wMode;
		int wNum = 0;
		if (wMode == 0) {
			wNum = txtWidth / frameWidth;
		} else {
			wNum = txtWidth / frameWidth + 1;
		}
		
		int mid = 0;
		for (int i = 0; i < wNum - 2; i++) {// 上下左右邊緣
			for (int j = 0; j < 2; j++) {
				if (i == 0 && j == 0) {
					drawFrameImage(strImageName, dx, dy, 0);
				} else if (i != 0 && j == 0) {
					//上
					drawFrameImage(strImageName, i * frameWidth + dx,dy+mid, 1);
				} else if (i == 0 && j != 0) {
					//左
					drawFrameImage(strImageName, dx, j * frameHeight + dy, 3);
				} else if (i != 0 && j != 0) {
					//背景
					drawFrameImage(strImageName, i * frameWidth + dx,j * frameHeight + dy, 4);
				}
			}
		}
		
		int by = dy + frameHeight;
		int bx;
		
		bx = (wNum - 2) * frameWidth + dx - ((wMode != 0) ? wShift : 0);
	
		drawFrameImage(strImageName, bx, dy+mid, 1);
		drawFrameImage(strImageName, bx, by, 4);
		
		by = dy + frameHeight + frameHeight / 2;
		
		for (int i = 0; i < wNum - 1; i++) {
				if (wMode == 0) {
					drawFrameImage(strImageName, i * frameWidth + dx, by-(i!=0?mid:0), i == 0?6:7);
				} else {
					drawFrameImage(strImageName, i * frameWidth + dx	- ((i == wNum - 2) ? wShift : 0), 
							by-(i!=0?mid:0), i == 0?6:7);
				}
		}
	
		bx = (wNum - 1) * frameWidth + dx - ((wMode != 0) ? wShift : 0);
		drawFrameImage(strImageName, bx, dy, 2);//右上
		drawFrameImage(strImageName, bx, dy + frameWidth, 5);
		drawFrameImage(strImageName, bx, by, 8);//右下
		
	}
	
	/**
	 * Redraws the buttons last chosen by a screen.
	 */
	public void drawButton() {
		drawButton(btnL, btnM, btnR);
	}
	
	public void drawButton(int L, int R) {
		drawButton(L, -1, R);
	}
	
	/**
	 * Draws up to three soft buttons and stores their labels in btnL, btnM and btnR, where -1
	 * hides a button. Touch areas are 1.5 times the button and start half a button above it; left
	 * is checked first, then right, then middle, pressing SOFTKEY_L, SOFTKEY_R and FIRE.
	 */
	public void drawButton(int L, int M, int R) {
		btnL = L;
		btnM = M;
		btnR = R;
		if (btnL != -1) {
			drawImage("btn1", 0, buttonH);
			drawFrameImage("word3", 0, getHeight() - getFrameHeight("word3"), L);
		}
		if (btnM != -1) {
			drawImage("btn1", (getWidth() - getImageWidth("btn1")) / 2, buttonH);
			drawFrameImage("word3", (getWidth() - getImageWidth("btn1")) / 2, getHeight() - getFrameHeight("word3"), btnM);
		}

		if (btnR != -1) {
			drawImage("btn1", getWidth() - getImageWidth("btn1"), buttonH);
			drawFrameImage("word3", getWidth() - getFrameWidth("word3"), getHeight() - getFrameHeight("word3"), R);
		}
		
		if (mouse.isPending) {
			int select = -1;
			int _tmpw = getImageWidth("btn1") * 3 / 2;
			int _tmph = getImageHeight("btn1") * 3 / 2;
			int _tmpyy = getImageHeight("btn1") / 2;
			if (btnL != -1 && mouse.in(0, buttonH - _tmpyy, _tmpw, _tmph)) {
				select = 0;
			} else if (btnR != -1 && mouse.in(getWidth() - _tmpw, buttonH - _tmpyy, _tmpw, _tmph)) {
				select = 1;
			} else if (btnM != -1 && mouse.in((getWidth() - _tmpw) / 2, buttonH - _tmpyy, _tmpw, _tmph)) {
				select = 2;
			}
			switch (select) {
			case 0:
				keyClicked(SOFTKEY_L);
				break;
			case 1:
				keyClicked(SOFTKEY_R);
				break;
			case 2:
				keyClicked(KEY_FIRE);
				break;
			}
		}
	}
	
	/**
	 * Soft-key labels on the bottom strip; each touch area is twice the label size in the matching
	 * corner.
	 */
	public void drawMenu(int L, int R) {
		if (L != -1) {
			drawFrameImage("word2", 0, getHeight() - getFrameHeight("word2"), L);
		}
		if (R != -1) {
			drawFrameImage("word2", getWidth() - getFrameWidth("word2"), getHeight() - getFrameHeight("word2"), R);
		}
		
		if (mouse.isPending) {
			int select = -1;
			int _tmpw = getFrameWidth("word2") * 2;
			int _tmph = getFrameHeight("word2") * 2;
			if (L != -1 && mouse.in(0, getHeight() - _tmph, _tmpw, _tmph)) {
				select = 0;
			} else if (R != -1 && mouse.in(getWidth() - _tmpw, getHeight() - _tmph, _tmpw, _tmph)) {
				select = 1;
			}
			switch (select) {
			case 0:
				keyClicked(SOFTKEY_L);
				break;
			case 1:
				keyClicked(SOFTKEY_R);
				break;
			}
		}
	}

	/**
	 * Opens the store: draws 15 stock cards, or 25 when isHomeBuilded[4] is set, then links the
	 * hand and resets both cursors. A drawn card is rejected while a 1 to 100 draw reaches its
	 * Card_probability player column, but the fifth attempt keeps it; for a rate of 40, draws 1 to
	 * 39 keep it.
	 */
	public void setStoreCard() {
		try {
			play_state = PLAY_Store;
			cardV[0] = new Vector();
			
			int count = 0;
			int st_card_Num = (currChar.isHomeBuilded[4]) ? 25 : 15;

			while (cardV[0].size() < st_card_Num) {
				int c_id = Usable_Card[getRandom(0, Usable_Card.length - 1)];
				int probability = getRandom(1, 100);
				count++;
				if (probability >= 	Card_probability[c_id - 1][0] 			&& count < 5) {
					continue;
				}
				count = 0;
				cardV[0].addElement(new Integer(c_id));
			}
		
			// Same object as the hand, so buying and discarding here edit currChar.allCards.
			cardV[1] = currChar.allCards;
			card_key[1] = card_key[0] = 0;
			card_start_at[1] = card_start_at[0] = 0;
			card_select_pos[1] = card_select_pos[0] = 0;
			
			txtMB[0].isShowArrow = false;
			txtMB[0].setMsgBox("", st_BoardX, st_cardNameY + gc_cardNameH, st_BoardW, gc_cardTxtH, SMALL_FONT);
			btnL = 3;
			btnM = -1;
			btnR = 2;
			setCardData(0, card_key[0]);
		} catch (Exception e) {
			System.out.println("setStoreCard err:" + e.toString());
		}

	}

	public void setCardVector(int bL, int bR) {
		setCardVector(bL, -1, bR);
	}

	/**
	 * Opens the hand for use with the given button labels; with an empty hand only the right
	 * button, word3 frame 1, is shown and the cursors stay as they were.
	 */
	public void setCardVector(int bL, int bM, int bR) {
		try {
			play_state = PLAY_Card;
			if (chars[whosTurn].allCards.size() == 0) {
				btnL = -1;
				btnM = -1;
				btnR = 1;
			} else {
				btnL = bL;
				btnM = bM;
				btnR = bR;
				cardV[1] = currChar.allCards;
				card_key[1] = 0;
				card_start_at[1] = 0;
				card_select_pos[1] = 0;
				txtMB[0].setMsgBox("", gc_BoardX, gc_cardNameY + gc_cardNameH, gc_BoardW, gc_cardTxtH, SMALL_FONT);
				setCardData(1, card_key[1]);
			}
		} catch (Exception e) {
			System.out.println("setCardVector err:" + e.toString());
		}

	}

	/**
	 * Loads the card at index at of cardV[cv_id] into card_id, card_price, the centred name
	 * position and txtMB[0]. card_Str holds a name and description pair per card id from index 0,
	 * with a price template as its last entry whose placeholder gets the price. An empty row or an
	 * index out of range sets card_id to 0.
	 */
	public void setCardData(int cv_id, int at) {
		try {
			if (cardV[cv_id].size() > 0 && at >= 0 && at <= cardV[cv_id].size() - 1) {
				card_id = ((Integer) cardV[cv_id].elementAt(at)).intValue();
				gc_cardNameX = getMidPos(0, getWidth(), font.stringWidth(card_Str[(card_id - 1) * 2]));
				
				card_price = CARD_PRICE[card_id - 1];
				
				String tempStr = card_Str[card_Str.length - 1];
				tempStr = replaceStr(tempStr, new String[] { card_price + "" });
				tempStr += card_Str[(card_id - 1) * 2 + 1];
				
				txtMB[0].setMsg(tempStr);
			} else {
				card_id = 0;
			}
		} catch (Exception e) {
			System.out.println("setCardData err:" + e.toString());
		}

	}

	/**
	 * Loads homeV[at], a picture id and experience cost, for the home chooser: positions the
	 * picture, arrows and name, and fills the text from the last home_Str template with the cost.
	 * go_state becomes BUILD_HOME even when at is out of range. isHomeBuilded[6] lowers the cost
	 * by one, so 3 becomes 2.
	 */
	public void setHomeData(int at) {
		hb_key = at;
		try {
			currChar.go_state = BUILD_HOME;
			if (currChar.homeV.size() > 0 && at >= 0 && at <= currChar.homeV.size() - 1) {
				int[] temp = (int[]) currChar.homeV.elementAt(at);
				
				System.out.println("HomeData[0] HomeData[1]:" + temp[0] + " " + temp[1]);
				
				homeImgId = temp[0];
				homeTxtId = imgId_To_TxtId[homeImgId - HOME_Building_ID];
				exp_Point_Cost = temp[1];
				
				if (currChar.isHomeBuilded[6])
					exp_Point_Cost -= 1; // 點數消耗減少
				
				debugStr2 = "hb:" + hb_key+":"+temp[0]+"/"+temp[1];
				
				if(temp[1] <= 0 && debugStr3.length() < 3) {
					debugStr3 = "" + whosTurn+" "+hb_key+"  "+temp[0]+" "+temp[1];
				}
				
				System.out.println("exp_Point_Cost:" + exp_Point_Cost);
				hb_NameX = getMidPos(0, getWidth(), font.stringWidth(home_Str[(homeTxtId - 1) * 2]));
				hb_HomeImgX = getMidPos(0, getWidth(), getImageWidth("building_"+homeImgId));
				hb_HomeImgY = hb_NameY - 6 - getImageHeight("building_"+homeImgId);
				hb_arrowX[0] = hb_HomeImgX - getImageWidth("arrow1") - Home_Arrow_Spc;
				hb_arrowX[1] = hb_HomeImgX + getImageWidth("building_"+homeImgId) + Home_Arrow_Spc;
				hb_arrowY = hb_HomeImgY + (getImageHeight("building_"+homeImgId) - getImageHeight("arrow1")) / 2;
				int stId = home_Str.length - 1;
				String tempStr = home_Str[stId];
				tempStr = replaceStr(tempStr, new String[] { exp_Point_Cost + "" });
				tempStr += home_Str[(homeTxtId - 1) * 2 + 1];
				txtMB[0].setMsgBox(tempStr, hb_BoardX, hb_NameY + hb_NameH, hb_BoardW, hb_TxtH, SMALL_FONT);
			}

		} catch (Exception e) {
			debugStr3 += e.toString();
		}
	}
	
	/**
	 * Sets up road building type at for currChar: positions are taken relative to building_211,
	 * and the cost and experience come from Cost and EP. With isHomeBuilded[9], Home_id 0 halves
	 * the cost (1500 becomes 750) and Home_id 3 adds a point. Only the player is switched to the
	 * chooser screen.
	 */
	public void setRoadData(int at) {
		try {
			rb_key = at;
			int[] rb_Img_Base = { 193,202,211};
			// The picture id is the type's base plus whosTurn, so character 1 with type 0 uses
			// building_194.
			rb_Img_id = rb_Img_Base[at] + whosTurn;

			rb_ImgX = (getWidth() - getImageWidth("building_" + rb_Img_id)) / 2;
			rb_ImgY = rb_BoardY + 14 +     getImageHeight("building_"+211) -getImageHeight("building_" + rb_Img_id) ;
			rb_ArrowX[0] = (getWidth() - getImageWidth("building_"+211)) / 2- getImageWidth("arrow1");
			rb_ArrowX[1] = rb_ArrowX[0] +  getImageWidth("arrow1") + getImageWidth("building_"+211);
			rb_ArrowY = rb_BoardY + 14 +  (getImageHeight("building_"+211)
					-   getImageHeight("arrow1")) /   2;
			rb_InfoX = 14;
			rb_InfoY = rb_BoardY +14+       getImageHeight("building_"+211) +6+fontH;
			rb_NameX = (getWidth() - font.stringWidth(road_str[at])) / 2;
			rb_NameY = rb_BoardY+14+        getImageHeight("building_"+211) +6;
			rb_money = Cost[at];
			rb_point = EP[at][0];
			if (currChar.isHomeBuilded[9]) {
				switch (currChar.Home_id) { // 盤商家 建物、設施微調部分
				case 0: // 費用打５折
					rb_money = rb_money * 5 / 10;
					break;
				case 3: // 經驗點＋1
					rb_point += 1;
					break;
				}
			}
			// The info text fills three placeholders with cost, the TOLL value and experience.
			rb_Info_Str = replaceStr(txtString[2], new String[] { rb_money + "",TOLL[at][0] + "", rb_point + "" });
			if(isUser){
				isUserControl = true;
				btnL = 3;
				btnM = -1;
				btnR = 2;
				play_state = PLAY_RoadBuild;
			}
		} catch (Exception e) {
			System.out.println("setRoadData err:" + e.toString());
		}

	}
	/**
     * 處理按鍵釋放事件
     */
    protected void keyReleased(int keyCode) {
    	// Ends key repeat in run.
    	isKeyPressed = false;
    }
    
	/**
     * 處理按鍵按下事件
     */
    protected synchronized void keyPressed(int keyCode) {
    	// Test keys need six presses to toggle. A key then goes to the open message box, or, when
    	// input is allowed, to the handler for the state; Pressed blocks a nested dispatch on the
    	// same thread, which synchronized alone would let through.
    	try {
			if (IS_TEST_MODE && keyCode == KEY_Num7) {// test
				skey1++;
				if (skey1 == 6) {
					skey1 = 0;
					testMode1 = !testMode1;
				}
			}
			if (IS_TEST_MODE && keyCode == KEY_Num9) {// test
				skey2++;
				if (skey2 == 6) {
					skey2 = 0;
					testMode2 = !testMode2;
				}
			}
			if (IS_TEST_MODE && keyCode == KEY_Num1) {// test
				skey3++;
				if (skey3 == 6) {
					skey3 = 0;
					testMode3 = !testMode3;
					if (testMode3 == true) {
						// testMode3 gives the player 1000 money and 4 experience; testMode4 takes
						// 1000 from each of the other two.
						chars[scores.Settings[1]].money += 1000;
						chars[scores.Settings[1]].exp_point += 4;
					}
				}
			}
			if (IS_TEST_MODE && keyCode == KEY_Num3) {// test
				skey4++;
				if (skey4 == 6) {
					skey4 = 0;
					testMode4 = !testMode4;
					for (int i = 0; i < 3; i++) {
						if (i != scores.Settings[1])
							chars[i].money -= 1000;
					}
				}
			}
			
				// An open message box takes every key, whatever isUserControl says.
				if (isMsg)
					mb.keyPressed(keyCode);
				else {
					if (isUserControl && !Pressed) {
						Pressed = true;
						switch (state) {
						case LOGO:
							keyPressedLogo(keyCode);
							break;
						case MENU:
							keyPressedMenu(keyCode);
							break;
						case PLAY:
							keyPressedPlay(keyCode);
							break;
						}
						Pressed = false;
					}
				}
			
		} catch (Exception e) {
		}
    }

	/**
	 * First launch only: LEFT or RIGHT flips sound between 0 and 1 and stores it, FIRE continues
	 * to the splash.
	 */
	protected void keyPressedLogo(int keyCode) {
		if(scores.isFirstLaunch){
			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_LEFT:
			case KEY_RIGHT:
				scores.Settings[0] = (scores.Settings[0] + 1)%2;
				scores.setSetting(0, scores.Settings[0]);
				break;
			case KEY_FIRE:
				setState(SPLASH);
				break;
			}
		}
	}

	/**
	 * During level-up phase 2 every key goes to the home chooser. Otherwise keys go to the handler
	 * for play_state, and after any key the calling thread sleeps one Timer, spacing out repeated
	 * presses.
	 */
	protected void keyPressedPlay(int keyCode) {
		if (lv_state == 2) {
			System.out.println("lv_state == 2");
			keyPressedSelectHome(keyCode);
		} else {
			switch (play_state) {
			case PLAY_Normal:
				// On the board, the left soft key opens the status screen and the right one
				// returns to the main menu with continue selected, leaving the game in place.
				if(Math.abs(keyCode) == SOFTKEY_L){//狀態
					play_state = PLAY_CharInfo;
					return;
				}else if(Math.abs(keyCode) == SOFTKEY_R){//存取档
					m_key = 0;
					itemSelect = ITEM_CONTI;
					menu_state = 0;
					setState(MENU);
					return;
				}

				int action = getGameAction(keyCode);
				// Other keys act only at the start of the player's action.
				if (currChar.go_state == START_ACTION) {
					switch (action) {
					case KEY_DOWN:
					case KEY_UP:
						if(currChar.go_state == START_ACTION && currChar.isHomeBuilded[7] && play_menu_key == 0){
							// UP and DOWN switch between one die (die_key 0) and two only on the
							// dice slot when isHomeBuilded[7] allows it.
							die_key = itemKey(die_key, 1, 2);
							dieNum = die_key == 0?1:2;
						}
						break;
					case KEY_LEFT:
						// The slot wraps: LEFT from 0 goes to 4.
						play_menu_key = itemKey(play_menu_key, -1, 5);
						break;
					case KEY_RIGHT:
						play_menu_key = itemKey(play_menu_key, 1, 5);
						break;
					case KEY_FIRE:
						switch (play_menu_key) {
						case 0:// 骰子
							// Rolling: run picks up the nonzero dieSp on its next pass.
							dieSp++;
							currChar.go_state = DIEING;
							break;
						case 1:// 卡片
							// Cards and homes are refused while stateKind[3] is nonzero.
							if (currChar.stateKind[3] != 0) {
								setMsg(MSG_GameInfo, 8);
								return;
							}
							if (currChar.allCards.size() == 0) {
								setMsg(MSG_Card, 3);

							} else {
								setCardVector(4, 6, 2);
							}
							break;
						case 2:// 居住盤
							if (currChar.stateKind[3] != 0) {
								setMsg(MSG_GameInfo, 8);
								return;
							}
							if (currChar.homeV.size() > 0) {
								hb_key = 0;
								btnL = 3;
								btnM = -1;
								btnR = 2;
								setHomeData(0);
								play_state = PLAY_HomeBuild;
							} else {
								setMsg(MSG_GameInfo, 7);
							}
							break;
						case 3:// 瀏覽
							play_state = PLAY_Browse;
							break;
						case 4:// 存档
							btnL = 0;
							btnM = -1;
							btnR = 2;
							play_state = PLAY_Save;
							break;
						}
						break;
					}
				}
				break;
			case PLAY_SelectMap:
				keyPressedSelectMap(keyCode);
				break;
			case PLAY_SelectChar:
				keyPressedSelectChar(keyCode);
				break;
			case PLAY_Card:
				keyPressedGameCard(keyCode);
				break;
			case PLAY_Store:
				keyPressedStore(keyCode);
				break;
			case PLAY_CharInfo:
				play_state =  PLAY_Normal;
				break;
			case PLAY_Browse:
				keyPressedBrowse(keyCode);
				break;
			case PLAY_HomeBuild:
				keyPressedHomeBuild(keyCode);
				break;
			case PLAY_RoadBuild:
				keyPressedRoadBuild(keyCode);
				break;
			case PLAY_Save:
				keyPressedSave(keyCode);
				break;
			}

			try {
				Thread.sleep(Timer);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Confirm builds the chosen road type: marks the cell for the animation in run, counts it in
	 * domainNum, pays the cost and adds the experience; with Home_id 1 and isHomeBuilded[9] a card
	 * is dealt too. Cancel ends the turn; arrows cycle the three types.
	 */
	protected void keyPressedRoadBuild(int keyCode) {
		if(Math.abs(keyCode) == SOFTKEY_L ){
			isUserControl = false;
			bg.map[1][bg.currBuild.bu0][bg.currBuild.bu1 ] = -65;
			buildInnSp++;
			currChar.domainNum[rb_key]++;
			payMoney(rb_money);
			currChar.exp_point += rb_point;

			if (currChar.Home_id == 1 && currChar.isHomeBuilded[9]) {
				deal_NumCard(1, whosTurn);
			}
			play_state = PLAY_Normal;
		}else if(Math.abs(keyCode) == SOFTKEY_R ){
			play_state = PLAY_Normal;
			End_Action();
		}else{
			int action = getGameAction(keyCode);
			switch (action) {
				case KEY_LEFT:
					rb_key = itemKey(rb_key, -1, 3);
					break;
				case KEY_RIGHT:
					rb_key = itemKey(rb_key, 1, 3);
					break;
			}
			setRoadData(rb_key);
		}

	}

	/**
	 * Store keys. Buying needs room in the hand and money strictly above the price; the card moves
	 * from stock to hand. On the hand row the left key discards the selected card with no refund.
	 * The right key closes the store and ends the action.
	 */
	protected void keyPressedStore(int keyCode) {
		try {
	
			if(Math.abs(keyCode) == SOFTKEY_L ){//買進商店卡片
				if (st_key == 0) {//商店卡片
					if (cardV[1].size() >= currChar.cardMax) {
						setMsg(MSG_Card, 0);
					} else if (cardV[0].size() > 0) {
						if (currChar.money > card_price) {
							cardV[0].removeElementAt(card_key[0]);
							if(cardV[0].size()==0){
								btnL = -1;
								btnM = -1;
								btnR = 2;
							}
							currChar.addCard(card_id);
							
							payMoney(card_price);
							// 上移一行
							if (card_key[0] > 0) {
								card_key[0]--;
							}
							if (card_start_at[0] > 0) {
								card_start_at[0]--;
							} else {
								if (card_select_pos[0] > 0) {
									card_select_pos[0]--;
								}
							}
							
							setCardData(0, card_key[0]);
						} else {
							setMsg(MSG_Card, 4);
						}
					}
				} else {//持有卡片
					if (cardV[1].size() != 0) {//刪除
						cardV[1].removeElementAt(card_key[1]);
						if (card_key[1] > 0) {
							card_key[1]--;
						}
						if (card_start_at[1] > 0) {
							card_start_at[1]--;
						} else {
							if (card_select_pos[1] > 0) {
								card_select_pos[1]--;
							}
						}
						if (cardV[1].size() != 0) {
							setCardData(1, card_key[1]);
						}else{
							btnL = -1;
							btnM = -1;
							btnR = 2;
						}
					}
				}
			}else if(Math.abs(keyCode) == SOFTKEY_R ){
				play_state = PLAY_Normal;
				txtMB[0].isShowArrow = true;
				End_Action();
			}else{
			// Number keys 3 and 9 page the card description.
			if(keyCode == KEY_Num3) txtMB[0].prevKey();
			if(keyCode == KEY_Num9) txtMB[0].nextKey();

			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_DOWN:
			case KEY_UP:
				// UP and DOWN both toggle the active row; an empty row hides the buy and discard
				// buttons.
				st_key++;
				st_key %= 2;
				if(st_key == 0){
					btnL = 3;
				}else{
					btnL = 4;
				}
				setCardData(st_key, card_key[st_key]);
				if(cardV[st_key].size() == 0){
					btnL = -1;
					btnM = -1;
					btnR = 2;
				}
				break;
			case KEY_LEFT:
				// LEFT and RIGHT keep the highlight at slot 2 while the window can scroll. With 8
				// cards, RIGHT from slot 2 scrolls the start to 1, 2, 3 (cards 3, 4, 5 selected),
				// then moves the slot to 3 and 4.
				if (cardV[st_key].size() != 0 && card_key[st_key] != 0) {
					if (card_select_pos[st_key] > 2) {
						card_select_pos[st_key]--;
						card_key[st_key]--;
					} else {
						if (card_start_at[st_key] > 0) {
							card_start_at[st_key]--;
							card_key[st_key]--;
						} else {
							card_select_pos[st_key]--;
							card_key[st_key]--;
						}
					}
				}else return;
				break;
			case KEY_RIGHT:
				if (cardV[st_key].size() != 0 && card_key[st_key] != cardV[st_key].size() - 1) {
					if (card_select_pos[st_key] < 2) {
						card_select_pos[st_key]++;
						card_key[st_key]++;
					} else {
						if (card_start_at[st_key] < cardV[st_key].size()- 5) {
							card_start_at[st_key]++;
							card_key[st_key]++;
						} else {
							card_select_pos[st_key]++;
							card_key[st_key]++;
						}
					}
				}else return;
				break;
			}
			setCardData(st_key, card_key[st_key]);
		}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The left key or FIRE writes the game to slot m_key and returns to the board; the right key
	 * returns without saving.
	 */
	protected void keyPressedSave(int keyCode) {
		if(Math.abs(keyCode) == SOFTKEY_L ){
			Save();
			play_state = PLAY_Normal;
		}else if(Math.abs(keyCode) == SOFTKEY_R ){
			play_state = PLAY_Normal;
		}else{
			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_UP:
				m_key = itemKey(m_key, -1, 3);
				break;
			case KEY_DOWN:
				m_key = itemKey(m_key, 1, 3);
				break;
			case KEY_FIRE:
				Save();
				play_state = PLAY_Normal;
				break;
			}
		}
	}

	/**
	 * Scrolls the view one grid gap per key, clamped to the map edges; FIRE goes back to the
	 * recorded position and the board. With testMode2 the keys change Timer instead, by 5 for UP
	 * and DOWN and by 50 for LEFT and RIGHT.
	 */
	protected void keyPressedBrowse(int keyCode) {
		int action = getGameAction(keyCode);
		switch (action) {
		case KEY_UP:
			if(testMode2)
				Timer -= 5;
			else {
				bg.start_y += bg.gap_h;
				if (bg.start_y > topH) {
					bg.start_y = topH;
				}
			}
			break;
		case KEY_DOWN:
			if(testMode2)
				Timer += 5;
			else {
				bg.start_y -= bg.gap_h;
				if (bg.start_y < bottomH - bg.map_h) {
					bg.start_y = bottomH - bg.map_h;
				}
			}
			break;
		case KEY_LEFT:
			if(testMode2)
				Timer -= 50;
			else {
				bg.start_x += bg.gap_w;
				if (bg.start_x > (bg.Num0 - 1) * bg.gap_w) {
					bg.start_x = (bg.Num0 - 1) * bg.gap_w;
				}
			}
			break;
		case KEY_RIGHT:
			if(testMode2)
				Timer += 50;
			else {
				bg.start_x -= bg.gap_w;
				if (bg.start_x + (bg.Num1 + 1) * bg.gap_w < getWidth()) {
					bg.start_x = getWidth() - (bg.Num1 + 1) * bg.gap_w;
				}
			}
			break;
		case KEY_FIRE:
			play_menu_key = 0;
			play_state = PLAY_Normal;
			bg.start_x = bg.rec_x;
			bg.start_y = bg.rec_y;
			break;
		}
	}

	/**
	 * The left key confirms the home type for the next level: it is stored, given to the player's
	 * character, and the level restarts through initLevel. Arrows cycle four types and their
	 * txtString texts from entry 76.
	 */
	protected void keyPressedSelectHome(int keyCode) {
		System.out.println("keyPressedSelectHome:" + keyCode);
		if (Math.abs(keyCode) == SOFTKEY_L) {
			scores.setSetting(2, scores.Settings[2]);
			chars[scores.Settings[1]].Home_id = scores.Settings[2];
			isLevelUp = false;
			lv_state = 0;
			stopSound();
			initLevel();
			
		} else {
			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_UP:
				txtMB[0].prevKey();
				break;
			case KEY_DOWN:
				txtMB[0].nextKey();
				break;
			case KEY_LEFT:
				scores.Settings[2] = itemKey(scores.Settings[2], -1, 4);
				txtMB[0].setMsg(txtString[76 + scores.Settings[2]]);
				break;
			case KEY_RIGHT:
				scores.Settings[2] = itemKey(scores.Settings[2], 1, 4);
				txtMB[0].setMsg(txtString[76 + scores.Settings[2]]);
				break;
			}
		}
	}

	/**
	 * Confirm applies card_id to character m_key. A target with char_state 2 or more only gets
	 * message GameInfo 4, whose close rolls the dice. UP and DOWN wrap the choice through the
	 * three characters.
	 */
	protected void keyPressedSelectChar(int keyCode) {

		if (Math.abs(keyCode) == SOFTKEY_L) {
			isUserControl = false;
			useCardToWho = m_key;
			play_state = PLAY_Normal;
			if (chars[useCardToWho].char_state >= 2) {
				setMsg(MSG_GameInfo, 4);
				return;
			}
			switch (card_id) {
			case 20:
				chars[useCardToWho].setStateCount(3, 10, 3);
				setMsg(MSG_UseCard, 14);
				break;
			case 21:
				setMsg(MSG_UseCard, 15);
				break;
			case 24:
				setMsg(MSG_UseCard, 18);
				break;
			case 25:
				// Card 25 aimed at oneself ends the move at once with a goal.
				if(m_key == whosTurn){
					bg.step = 0;
					bg.isGoal = true;
					currChar.go_state = DO_GOAL;
					break;
				}
				chars[useCardToWho].setStateCount(1, 3, 1);
				setMsg(MSG_UseCard, 19);
				break;
			// Card 15 takes a random card from the target into the hand; card_id becomes the taken
			// card so message 9 names it, and the AI skips the message and rolls.
			case 15:
				if (chars[useCardToWho].allCards.size() > 0) {
					Vector cV = chars[useCardToWho].allCards;
					int r = getRandom(0, cV.size() - 1);
					card_id = ((Integer) cV.elementAt(r)).intValue();
					cV.removeElementAt(r);
					currChar.addCard(card_id);
					if (whosTurn == scores.Settings[1]) {
						setMsg(MSG_UseCard, 9);
					} else {
						dieSp++;
					}

				} else {
					if (whosTurn == scores.Settings[1]) {
						setMsg(MSG_UseCard, 23);
					} else {
						dieSp++;
					}

				}
				break;
			}
		}
		int action = getGameAction(keyCode);
		switch (action) {
		case KEY_UP:
			m_key--;
			if (m_key < 0)
				m_key = 2;
			break;
		case KEY_DOWN:
			m_key++;
			if (m_key >= 3)
				m_key = 0;
			break;
		}

	}

	/**
	 * Confirm applies a map card at sel0, sel1: 14 puts a BARRIER on a cell with 0 in layer 1 and
	 * a layer-0 value up to ROAD_MAX_ID; 17 raises one of the mover's own buildings on floor 1 or
	 * 2; 18 lowers any building on floor 1 or more. Success closes the chooser and rolls; a
	 * refused cell shows a message whose close gives control back. The right key cancels and
	 * rolls, arrows move the cursor unless bg.isOutScreen refuses.
	 */
	protected void keyPressedSelectMap(int keyCode) {
		if(Math.abs(keyCode) == SOFTKEY_L ){
			switch (card_id) {
			case 14:
				System.out.println("------------keyPressedSelectMap:" + sel0 + " " + sel1);
				if (bg.map[1][sel0][sel1] != 0 || bg.map[0][sel0][sel1] > ROAD_MAX_ID) {
					setMsg(MSG_UseCard, 24);
				} else {
					bg.map[1][sel0][sel1] = BARRIER;
					isSelect = false;
					play_state = PLAY_Normal;
					dieSp++;
					isUserControl = false;
				}
				break;
			case 17:
				BuildData tempBD = bg.getBuildData(sel0, sel1);
				if (tempBD.buOwner == whosTurn && tempBD.buFloor >= 1 && tempBD.buFloor < 3) {
					bg.floor_change(sel0, sel1, 1, 1);
					isSelect = false;
					play_state = PLAY_Normal;
					dieSp++;
					isUserControl = false;
				} else {
					setMsg(MSG_UseCard, 26);
				}
				break;
			case 18:
				tempBD = bg.getBuildData(sel0, sel1);
				if (tempBD.buFloor >= 1) {
					bg.floor_change(sel0, sel1, -1, 1);
					isSelect = false;
					play_state = PLAY_Normal;
					dieSp++;
					isUserControl = false;
				} else {
					setMsg(MSG_UseCard, 24);
				}
				break;
			}
		}else{
			if(Math.abs(keyCode) == SOFTKEY_R ){
			isSelect = false;
			play_state = PLAY_Normal;
			dieSp++;
			}
		int action = getGameAction(keyCode);
		switch (action) {
		case KEY_UP:
			if(!bg.isOutScreen(sel0-1, sel1))
				sel0--;
			break;
		case KEY_DOWN:
			if(!bg.isOutScreen(sel0+1, sel1))
				sel0++;
			break;
		case KEY_LEFT:
			if(!bg.isOutScreen(sel0, sel1-1))
				sel1--;
			break;
		case KEY_RIGHT:
			if(!bg.isOutScreen(sel0, sel1+1))
				sel1++;
			break;
		}
		}
	}

	/**
	 * Confirm builds the selected home if experience covers exp_Point_Cost. The cell is the
	 * character's Home_Pos plus the offsets in Home_Id_To_Data for this picture and home type;
	 * layer 1 gets the picture id and layer 3 the home type. The matching entry i of HOME_Data
	 * sets isHomeBuilded[i - 1]; entry 3 raises cardMax to 20 and entry 9 makes each other
	 * character pay 2 points. The option leaves homeV and the view moves to the new home. Cancel
	 * returns to the action bar.
	 */
	protected void keyPressedHomeBuild(int keyCode) {
		System.out.println("keyPressedHomeBuild");
		if(Math.abs(keyCode) == SOFTKEY_L ){
			try {
				if (currChar.exp_point >= exp_Point_Cost) {
					isUserControl = false;
					 
					hb_loc0 = bg.Home_Pos[whosTurn][0] + Home_Id_To_Data[homeImgId
							- HOME_Building_ID][currChar.Home_id][3];
					hb_loc1 = bg.Home_Pos[whosTurn][1] + Home_Id_To_Data[homeImgId
							- HOME_Building_ID][currChar.Home_id][2];
					
					bg.map[1][hb_loc0][hb_loc1] = (byte) homeImgId;
					bg.map[3][hb_loc0][hb_loc1] = (byte) currChar.Home_id;
					
					currChar.exp_point -= exp_Point_Cost;
					for (int i = 1; i < 11; i++) {
						if (HOME_Data[currChar.Home_id][i][0] == homeImgId) {
							
							currChar.isHomeBuilded[i - 1] = true;
							
							if (i == 3)
								currChar.cardMax = 20;
							
							if (i == 9) { // 另兩位角色各支付２點
								for (int j = 0; j < 3; j++) {
									if (chars[j].id != whosTurn) 
										chars[j].payPoint(2);
								}
							}
							break;
						}
					}
					
					currChar.homeV.removeElementAt(hb_key);
					play_menu_key = 0;
					play_state = PLAY_Normal;
					bg.moveScreen(hb_loc0, hb_loc1, 2000, 2);
				} else {
					setMsg(MSG_BuyLand, 3);// 點數不足
				}
			} catch (Exception e) {
				System.out.println("keyPressedHomeBuild err:" + e.toString());
			}
		}else if(Math.abs(keyCode) == SOFTKEY_R ){
			currChar.go_state = START_ACTION;
			play_state = PLAY_Normal;
		}else{
			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_UP:
				txtMB[0].prevKey();
				break;
			case KEY_DOWN:
				txtMB[0].nextKey();
				break;
			case KEY_LEFT:
				hb_key = itemKey(hb_key, -1, currChar.homeV.size());
				break;
			case KEY_RIGHT:
				hb_key = itemKey(hb_key, 1, currChar.homeV.size());
				break;
			}
			setHomeData(hb_key);
		}
	}

	/**
	 * Hand for use: the left key discards the selected card, the right key closes, FIRE uses it
	 * through useGameCard except card 28, which only shows message 25. UP and DOWN page the
	 * description, LEFT and RIGHT scroll as in the store. Discarding the last card sets card_key
	 * to -1 and leaves only the middle button; with an empty hand any key closes.
	 */
	protected void keyPressedGameCard(int keyCode) {
		if (currChar.allCards.size() == 0) {
			play_state = PLAY_Normal;
			m_key = 0;
		} else {
			if(Math.abs(keyCode) == SOFTKEY_L ){
				m_key = 0;
				if (cardV[1].size() != 0) {
					cardV[1].removeElementAt(card_key[1]);

					if (card_key[1] > 0) {
						card_key[1]--;
					}
					if (card_start_at[1] > 0) {
						card_start_at[1]--;
					} else {
						if (card_select_pos[1] > 0) {
							card_select_pos[1]--;
						}
					}
					if (cardV[1].size() != 0) {
						setCardData(1, card_key[1]);
					} else {
						card_key[1] = -1;
						btnR = -1;
						btnL = -1;
						btnM = 2;
					}
				}
			}else if(Math.abs(keyCode) == SOFTKEY_R ){
				play_state = PLAY_Normal;
				m_key = 0;
			}else{
				try {
			int action = getGameAction(keyCode);
			switch (action) {
			case KEY_UP:
				txtMB[0].prevKey();
				break;
			case KEY_DOWN:
				txtMB[0].nextKey();
				break;
			case KEY_LEFT:
				if (card_key[1] != 0) {
					if (card_select_pos[1] > 2) {
						card_select_pos[1]--;
						card_key[1]--;
					} else {
						if (card_start_at[1] > 0) {
							card_start_at[1]--;
							card_key[1]--;
						} else {
							card_select_pos[1]--;
							card_key[1]--;
						}
					}
					setCardData(1, card_key[1]);
				}

				break;
			case KEY_RIGHT:
				if (card_key[1] != cardV[1].size() - 1) {
					if (card_select_pos[1] < 2) {
						card_select_pos[1]++;
						card_key[1]++;
					} else {
						if (card_start_at[1] < cardV[1].size() - 5) {
							card_start_at[1]++;
							card_key[1]++;
						} else {
							card_select_pos[1]++;
							card_key[1]++;
						}
					}
					setCardData(1, card_key[1]);
				}

				break;
			case KEY_FIRE:
				if(card_id == 28){
					setMsg(MSG_UseCard, 25);
				}else{
				bg.start_x = bg.rec_x;
				bg.start_y = bg.rec_y;
				useGameCard();
				}
				break;
			}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Menu keys by menu_state. Main: LEFT and RIGHT cycle menuItems, FIRE runs the item. New game
	 * goes to the character chooser (1), then the home chooser (4), then initGame; load opens the
	 * slots (2); help opens the text (3); continue returns to PLAY with the character's music and
	 * no reset.
	 */
	protected void keyPressedMenu(int keyCode) {
		int action;
		try {
			switch (menu_state) {
			case 0://開始\說明
		
				action = getGameAction(keyCode);
				switch (action) {
				case KEY_LEFT:
					m_key = itemKey(m_key, -1, itemNum[menu_state]);
					itemSelect = menuItems[m_key];
					break;
				case KEY_RIGHT:
					m_key = itemKey(m_key, 1, itemNum[menu_state]);
					itemSelect = menuItems[m_key];
					break;
				case KEY_FIRE:
					itemSelect = menuItems[m_key];
					switch (itemSelect) {
					case ITEM_NEWGAME:
						stopSound();
						txtMB[0].setMsgBox(txtString[2 + scores.Settings[1]], charBoardX, charTxtY, charBoardW, charTxtH,SMALL_FONT);
						menu_state = 1;
						m_key = 0;
						break;
					case ITEM_LOAD://load
						stopSound();
						menu_state = 2;
						m_key = 0;
						break;
					case ITEM_SOUND:
						//scores.Settings[0]:1-->on   0-->off
						scores.Settings[0] = itemKey(scores.Settings[0],-1,2);
						scores.setSetting(0, scores.Settings[0]);
						if(scores.Settings[0] == 0) stopSound();
						else sound(sndMENU,-1);
						
						break;
					case ITEM_HELP:
						menu_state = 3;
						mb.setMsgBox(txtString[1], menuBoardX, menuBoardY, menuBoardW,menuBoardH, SMALL_FONT);
						break;
					case ITEM_EXIT:
						// Exit closes the score store before destroying the app.
						scores.closeStore();
						game.destroyApp(true);
						break;
					case ITEM_CONTI://繼續遊戲
						stopSound();
						sound(chars[scores.Settings[1]].Home_id + 1, -1);
						setState(PLAY);
						break;
					}
					break;
				}
				break;
			case 1://char選擇
			case 4://居住盤選擇
				// The left key confirms: the character choice moves on to the home chooser; the
				// home choice gives the player's character its Home_id, adds continue to the menu
				// and starts a game.
				if (Math.abs(keyCode) == SOFTKEY_L) {
					 if(menu_state == 1){
						scores.setSetting(1, scores.Settings[1]);
						m_key = 0;
						txtMB[0].setMsgBox(txtString[5 + scores.Settings[2]], homeBoardX, homeTxtY, homeBoardW,homeTxtH, SMALL_FONT);
						char3Sp = 0;
						menu_state = 4;
					 }else{
						char3Sp = 0;
						scores.setSetting(2, scores.Settings[2]);
						chars[scores.Settings[1]].Home_id = scores.Settings[2];
						menuItems = new int[] { ITEM_CONTI, ITEM_NEWGAME, ITEM_LOAD, ITEM_SOUND, ITEM_HELP, ITEM_EXIT };
						itemNum[0] = menuItems.length;
						initGame();
						return;
					 }
				}else{

					// The chooser edits Settings[1] with texts from txtString[2] on, or
					// Settings[2] with texts from txtString[5] on.
					int setId, txtId; 
					if (menu_state == 1) {
						setId = 1; // Settings[1]
						txtId = 2;
					} else {
						setId = 2; // Settings[2]
						txtId = 5;
					}
	
					action = getGameAction(keyCode);
					switch (action) {
					case KEY_UP:
						txtMB[0].prevKey();
						break;
					case KEY_DOWN:
						txtMB[0].nextKey();
						break;
					case KEY_LEFT:
						scores.Settings[setId] = itemKey(scores.Settings[setId], -1,itemNum[menu_state]);
						txtMB[0].setMsg(txtString[txtId + scores.Settings[setId]]);
						if (scores.Settings[1] == 2) char3Sp = 0;
						break;
					case KEY_RIGHT:
						scores.Settings[setId] = itemKey(scores.Settings[setId], 1,itemNum[menu_state]);
						txtMB[0].setMsg(txtString[txtId + scores.Settings[setId]]);
						if (scores.Settings[1] == 2) char3Sp = 0;
						break;
					}
				}
				break;
		
			case 2://save
			
					// Loading an empty slot shows the fixed message txtString[0] instead.
					if(Math.abs(keyCode) == SOFTKEY_L ){
						if(!scores.isIdSaved(m_key)){
							setMsg(-1, 0);
						}else{
							Load();
						}
					}else if(Math.abs(keyCode) == SOFTKEY_R ){
						m_key = 0;
						itemSelect = menuItems[m_key];
						menu_state = 0;
					}else{
						action = getGameAction(keyCode);
						switch (action) {
						case KEY_UP:
							m_key = itemKey(m_key, -1, itemNum[menu_state]);
						break;
						case KEY_DOWN:
							m_key = itemKey(m_key, 1, itemNum[menu_state]);
						break;
					}
				}
				break;
			
			case 3://msg
				action = getGameAction(keyCode);
				switch (action) {
				case KEY_UP:
					mb.prevKey();
				break;
				case KEY_DOWN:
					mb.nextKey();
				break;
				case KEY_FIRE:
					m_key = 0;
					itemSelect = menuItems[m_key];
					menu_state = 0;
				break;
				}
			break;

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Moves a selection by dir and wraps within 0..num-1; adding num first keeps the value
	 * non-negative, so (0 + 5 - 1) % 5 = 4 and (4 + 5 + 1) % 5 = 0. num must be positive.
	 */
	public int itemKey(int oldKey, int dir, int num) {
		return (oldKey + (num + dir)) % num;
	}

	/**
	 * Writes the game to slot m_key in a fixed order that Load reads back field by field: level,
	 * round, player character, turn position and order, home and start cells, view and cursor
	 * positions, map layers 0, 1 and 3 per cell, then per character its states, statuses,
	 * insurance, cell, home type, home options, built homes, plots, plot counts, card limit,
	 * cards, money and experience. Any change here must be mirrored in Load.
	 */
	public void Save() {
		System.out.println("Save==========================================:"+ m_key);
		 isUserControl = false;
		try {
			ByteArrayOutputStream baos	= new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(level);
			dos.writeInt(round);
			dos.writeInt(scores.Settings[1]);
			dos.writeInt(whosTurn);
			dos.writeInt(turnIndex);
			for (int i = 0; i < turnOrder.length; i++) {
				dos.writeInt(turnOrder[i]);
			}
			for (int i = 0; i < 3; i++) {
				dos.writeInt(bg.Home_Pos[i][0]);
				dos.writeInt(bg.Home_Pos[i][1]);
				dos.writeInt(bg.start[i][0]);
				dos.writeInt(bg.start[i][1]);
			}
			dos.writeInt(bg.start_x);
			dos.writeInt(bg.start_y);
			dos.writeInt(bg.rec_x);
			dos.writeInt(bg.rec_y);
			dos.writeInt(bg.loc_0);
			dos.writeInt(bg.loc_1);
			dos.writeInt(bg.temploc_0);
			dos.writeInt(bg.temploc_1);

			// Three bytes per cell in row order; Load reads them with the same nesting.
			for (int i = 0; i < bg.Num0; i++) {
				for (int j = 0; j < bg.Num1; j++) {
					dos.writeByte(bg.map[0][i][j]);
					dos.writeByte(bg.map[1][i][j]);
					dos.writeByte(bg.map[3][i][j]);
				}
			}
			
			for (int i = 0; i < chars.length; i++) {
				dos.writeInt(chars[i].char_state);
				dos.writeInt(chars[i].go_state);
				for (int j = 0; j < chars[i].stateKind.length; j++) {
					dos.writeInt(chars[i].stateKind[j]);
				}
				for (int j = 0; j < chars[i].stateCount.length; j++) {
					dos.writeInt(chars[i].stateCount[j]);
				}
				dos.writeBoolean(chars[i].isInsurance);
				dos.writeInt(bg.loc[i][0]);
				dos.writeInt(bg.loc[i][1]);
				dos.writeInt(chars[i].Home_id);
				dos.writeInt(chars[i].homeV.size());
				for (int j = 0; j < chars[i].homeV.size(); j++) {
					int[] temp = (int[]) chars[i].homeV.elementAt(j);
					dos.writeInt(temp[0]);
					dos.writeInt(temp[1]);
				}
				for (int j = 0; j < chars[i].isHomeBuilded.length; j++) {
					dos.writeBoolean(chars[i].isHomeBuilded[j]);
				}
				dos.writeInt(chars[i].domainV.size());
				for (int j = 0; j < chars[i].domainV.size(); j++) {
					int[] ele = (int[]) chars[i].domainV.elementAt(j);
					dos.writeInt(ele[0]);
					dos.writeInt(ele[1]);
				}
				for (int j = 0; j < 3; j++) {
					dos.writeInt(chars[i].domainNum[j]);
				}
				dos.writeInt(chars[i].cardMax);
				dos.writeInt(chars[i].allCards.size());
				for (int j = 0; j < chars[i].allCards.size(); j++) {
					int cEle = ((Integer) chars[i].allCards.elementAt(j))
							.intValue();
					dos.writeInt(cEle);
				}
				dos.writeInt(chars[i].money);
				dos.writeInt(chars[i].exp_point);
			}
			// The slot gets the bytes through scores.SaveData; input is turned back on only after
			// that.
			byte[] data = baos.toByteArray();
			scores.SaveData(m_key,data);
			
			baos.close();
			dos.close();
			isUserControl = true;
			subPlay_state = 2;
		} catch (Exception e) {
			System.out.println("Save err:" + e.toString());
		}
	}

	/**
	 * Reads slot m_key in the order Save writes into fresh characters, after
	 * bg.setBackground(level) so the saved cells replace the level's defaults. Data under 20 bytes
	 * is ignored. NPC lives are rolled again, 2 to 6 each, and the game continues in PLAY with the
	 * saved turn.
	 */
	public synchronized void Load() {

		try {
			for (int i = 0; i < chars.length; i++) {
				chars[i] = new Char(this, i);
			}
			byte[] data = scores.LoadData(m_key);
			if (data.length >= 20) {
				menuItems = new int[] { ITEM_CONTI, ITEM_NEWGAME, ITEM_LOAD, ITEM_SOUND, ITEM_HELP, ITEM_EXIT };
				itemNum[0] = menuItems.length;
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				level = dis.readInt();
				bg.setBackground(level);
				round = dis.readInt();
				scores.Settings[1] = dis.readInt();
				
				whosTurn = dis.readInt();
				turnIndex = dis.readInt();
				for (int i = 0; i < turnOrder.length; i++) {
					turnOrder[i] = dis.readInt();
				}

				for (int i = 0; i < 3; i++) {
					bg.Home_Pos[i][0] = dis.readInt();
					bg.Home_Pos[i][1] = dis.readInt();
					bg.start[i][0] = dis.readInt();
					bg.start[i][1] = dis.readInt();
				}
				bg.start_x = dis.readInt();
				bg.start_y = dis.readInt();
				
				bg.rec_x = dis.readInt();
				bg.rec_y = dis.readInt();
				bg.loc_0 = dis.readInt();
				bg.loc_1 = dis.readInt();
				bg.temploc_0 = dis.readInt();
				bg.temploc_1 = dis.readInt();

				for (int i = 0; i < bg.Num0; i++) {
					for (int j = 0; j < bg.Num1; j++) {
						bg.map[0][i][j] = dis.readByte();
						bg.map[1][i][j] = dis.readByte();
						bg.map[3][i][j] = dis.readByte();
					}
				}
				// bg.died ends up one plus the index of the last character with char_state 4, or 0
				// if there is none.
				bg.died = 0;
				for (int i = 0; i < chars.length; i++) {
					chars[i].char_state = dis.readInt();
					chars[i].go_state = dis.readInt();
					if(chars[i].char_state == 4) bg.died = i+1;
					for (int j = 0; j < chars[i].stateKind.length; j++) {
						chars[i].stateKind[j] = dis.readInt();
					}
					for (int j = 0; j < chars[i].stateCount.length; j++) {
						chars[i].stateCount[j] = dis.readInt();
					}
					// Only the player's status list and music are set up here.
					if (i == scores.Settings[1]) {
						chars[i].setStateVec();
					}
					chars[i].isInsurance = dis.readBoolean();
					bg.loc[i][0] = dis.readInt();
					bg.loc[i][1] = dis.readInt();

					chars[i].Home_id = dis.readInt();
					if (i == scores.Settings[1]) {
						sound(chars[i].Home_id + 1, -1);
					}
					chars[i].homeV = new Vector();
					int hNum = dis.readInt();
					for (int j = 0; j < hNum; j++) {
						int temp0 = dis.readInt();
						int temp1 = dis.readInt();
						int[] temp = new int[] { temp0, temp1 };
						chars[i].homeV.addElement(temp);
					}
					// Exactly 10 flags are read, so the isHomeBuilded arrays written by Save must
					// hold 10.
					chars[i].isHomeBuilded = new boolean[10];
					for (int j = 0; j < 10; j++) {
						chars[i].isHomeBuilded[j] = dis.readBoolean();
					}
					int size = dis.readInt();
					for (int j = 0; j < size; j++) {
						int ele[] = new int[2];
						ele[0] = dis.readInt();
						ele[1] = dis.readInt();
						chars[i].domainV.addElement(ele);
					}
					for (int j = 0; j < 3; j++) {
						chars[i].domainNum[j] = dis.readInt();
					}
					chars[i].cardMax = dis.readInt();
					size = dis.readInt();
					for (int j = 0; j < size; j++) {
						int cEle = dis.readInt();
						chars[i].allCards.addElement(new Integer(cEle));
					}
					chars[i].money = dis.readInt();
					chars[i].exp_point = dis.readInt();

				}
				isUserControl = true;

				isUser = true;
				int len = (bg.npc_num[level - 1]).length;

				bg.npc_life = new int[len];
				for (int i = 0; i < len; i++) {
					bg.npc_life[i] = getRandom(2, 6);
				}
				currChar = chars[whosTurn];
				
				setState(PLAY);
				
			}
		} catch (Exception e) {
			System.out.println("Load err:" + e.toString());
		}
	}

	private void initGame() {
		level = 1;
		initLevel();
		setState(PLAY);
	}
	
	/**
	 * Starts the current level: resets counters, loads the level background, shuffles the turn
	 * order, puts everyone on their start cell, gives AI characters a random home type 0 to 3 and
	 * the player the music of theirs, places each home marker and its 10 build options, then calls
	 * nextTurn from turnIndex -1 so turn 0 of round 1 begins.
	 */
	public void initLevel() {
		try {
			
			userId = scores.Settings[1];
			isPrompt = false;
			emotion = 0;
			round = 0;
			isGameStart = false;
			bg.setBackground(level);
			bg.died = 0;
			turnOrder = new int[] {0,1,2};
			int rand;
			// Two swaps of slot 0 with a random slot 0 to 2 give the turn order.
			for (int i = 0; i < 2; i++) {
				rand = getRandom(0, 2);
				int temp = turnOrder[0];
				turnOrder[0] = turnOrder[rand];
				turnOrder[rand] = temp;
			}
			for (int i = 0; i < 3; i++) {
				bg.loc[i][0] = bg.start[i][0];
				bg.loc[i][1] = bg.start[i][1];
			}
			// The view starts on the first character in turn order.
			bg.setPosition(bg.loc[turnOrder[0]][0], bg.loc[turnOrder[0]][1]);
			for (int i = 0; i < chars.length; i++) {
				chars[i].init();
			}
			for (int i = 0; i < chars.length; i++) 
				{
					if (chars[i].id != scores.Settings[1]) {
					chars[i].Home_id = getRandom(0, 3);
					} else {
						sound(chars[i].Home_id + 1, -1);
					}
				}
			for (int i = 0; i < chars.length; i++)
				{
				// Layer 1 at Home_Pos gets the first HOME_Data entry of the home type; entries 1
				// to 10 become the build options in homeV.
				bg.map[1][bg.Home_Pos[i][0]][bg.Home_Pos[i][1]] = (byte) HOME_Data[chars[i].Home_id][0][0];
				for (int j = 1; j <= 10; j++) {
					chars[i].homeV.addElement(HOME_Data[chars[i].Home_id][j]);
				}
				// Adds the character's index to layer 0 over the 4 by 5 block of cells starting at
				// its Home_Pos.
				for (int k = 0; k < 4; k++) {
					for (int l = 0; l < 5; l++) {
						bg.map[0][bg.Home_Pos[i][0] + k][bg.Home_Pos[i][1] + l] += i;
					}
				}
			}
			turnIndex = -1;
			nextTurn();
			sp = 0;
		} catch (Exception e) {
			System.out.println("initLevel err:" + e.toString());
		}
	}
	
	/**
	 * Starts the level-up sequence timed in run: input off, sp zeroed, level raised, phase 0, with
	 * the home text ready for phase 2.
	 */
	public void LevelUp() {
		isUserControl = false;
		sp = 0;
		isLevelUp = true;
		level++;
		lv_state = 0;
		txtMB[0].setMsgBox(txtString[76 + scores.Settings[2]], homeBoardX, homeTxtY, homeBoardW,homeTxtH, SMALL_FONT);
	}

	/**
	 * 遊戲結束
	 * 
	 */
	private void doGameOver() {
		// Starts the game-over sequence timed in run, with every button hidden and input off.
		isUserControl = false;
		btnR =-1;
		btnM =-1;
		btnL =-1;
		isGameover = true;		
		isUser = false;
		sp = 0;
	}

	/**
	 * 設定程式的狀態
	 * @param s
	 */
	public void setState(int s) {
		// Switches screens; the same state does nothing. Repainting pauses and the thread sleeps
		// two ticks before images change; the old state's images are released and the new state's
		// loaded, except PLAY's. MENU restarts the menu music, loads its texts and, the first time
		// only, computes the layout and creates the characters; PLAY loads the game texts every
		// time and computes its layout once.
		if (state != s) {
			isKeyPressed = false;

			try {
				isRepaint = false;
				Thread.sleep(Timer*2);
				if (state != PLAY)
					removeImages(IMG_FILE_NAME[state]);
				
				if (s != PLAY)
					loadImages(IMG_FILE_NAME[s]);

				sp = 0;
				switch (s) {
				case SPLASH:
					sound(sndSPLASH);
					break;
				case MENU:
					stopSound();//音樂先關閉
					sound(sndMENU, -1);//menu音樂
					txtString = loadStrings("//MENU");
					if (bottomH == 0) {
						topH = getImageHeight("bar1");
						bottomH = getHeight() - bar2H;
						tableH = bottomH - topH;
						buttonH = getHeight() - getImageHeight("btn1");
						realT = topH;
						realB = bottomH;
						realL = 0;
						realR = getWidth();


						// Item boards are 2.5 board frames high, using the frame width, and wide
						// enough for a menu word and two arrows plus 40 px; the item sits 20 px
						// above the bottom.
						itemH = getFrameWidth("board") * 2 + getFrameWidth("board") / 2;
						itemW = getImageWidth("wordm")+getImageWidth("arrow1") * 2 + 40;
						itemX = (getWidth() - itemW) / 2;
						itemY = getHeight() - 20 - itemH;
						
						menuBoardW = itemW + 60;
						// The save and character boards fit itemNum[1] item rows with 2 px gaps
						// and a 20 px margin above and below.
						menuBoardH = 					itemNum[1] * itemH 					+ (itemNum[1] - 1) * 2 + 40;
						menuBoardX = itemX - 30;
						menuBoardY = (getHeight() - menuBoardH) / 2;

						charSelectW = getFrameWidth("char1") + 30;
						charSelectH = getFrameHeight("char1") + 30;
						charTxtH = txtMB[0].getHeightByNum(SMALL_FONT, char_txt_rowNum);

						charBoardW = charSelectW * itemNum[1] + 28+ (itemNum[1] - 1) * 15;
					
						charBoardH = charSelectH + 28 + charTxt_TH + charTxtH;
						charBoardX = (getWidth() - charBoardW) / 2;
						charBoardY = (buttonH - charBoardH) / 2;
						charTxtY = charBoardY + 14 + charSelectH + charTxt_TH;

						homeTxtH = txtMB[0].getHeightByNum(SMALL_FONT, home_txt_rowNum);
						homeBoardW = getFrameWidth("s_building") + 68;
						homeBoardH = getFrameHeight("s_building") + 68 + homeTxtH;
						homeBoardX = (getWidth() - homeBoardW) / 2;
						homeBoardY = (buttonH - homeBoardH) / 2;
					
						homeTxtY = homeBoardY + 14 + 40 + getFrameHeight("s_building");
						mapW = getImageWidth("map_1");
						mapH = getImageHeight("map_1");
						mapW_half = mapW / 2;
						mapH_half = mapH / 2;

						for (int i = 0; i < chars.length; i++) {
							chars[i] = new Char(this, i);
						
						}
						bg.grid_w = mapW;bg.grid_h = mapH;bg.gap_w = bg.grid_w / 2;bg.gap_h = bg.grid_h / 2;
						bg.offset_x = (getWidth()  - bg.grid_w) / 2;
						bg.offset_y = (getHeight() - bg.grid_h) / 2;
					}

					isUserControl = true;				
					break;
				case PLAY:
					txtString = loadStrings("//PLAY");
					card_Str = loadStrings("//GAME_CARD");
					home_Str = loadStrings("//HOME");
					road_str = loadStrings("//ROAD_BUILDING");
					charState_str = loadStrings("//CHAR_STATE");
					charName_str = loadStrings("//CHAR_NAME");
					
					realB = buttonH;
					realT = topH;
					
					// gameCardW is 0 only before the first entry into PLAY, so these positions are
					// computed once.
					if (gameCardW == 0) {//版面位置只計算一次
						bar3H = getHeight()-bar2H-getImageHeight("bar3");
						bar4H = getHeight()-bar2H-getImageHeight("bar4");
						die2H = bar4H - getImageHeight("die2")*2;
						
						gameCardW = getImageWidth("card_1");
						gameCardH = getImageHeight("card_1");
						gc_cardNameH = fontH;
						gc_cardTxtH = txtMB[0].getHeightByNum(SMALL_FONT, gc_txt_rowNum);
						// The card board fits five cards with 1 px gaps and a 14 px border on each
						// side.
						gc_BoardW = gameCardW * 5 	+ 4 + 28;
						gc_BoardH = getFrameHeight("no1") 	+ 24 + gameCardH+ 	gc_cardNameH + gc_cardTxtH + 28;
						gc_BoardX = (getWidth() - gc_BoardW) / 2;
						gc_BoardY = (getHeight() - gc_BoardH) / 2;
						gc_cardNameY = gc_BoardY+14+ 					(getFrameHeight("no1") + 18 + gameCardH);

						st_BoardW = getImageWidth("board2") + 28;		
						st_BoardH = getFrameHeight("no1")*2+6 	+ 	getImageHeight("board2")*2 + gc_cardNameH + gc_cardTxtH + 28;
						st_BoardX = (getWidth() - st_BoardW) / 2;
						st_BoardY = (buttonH - st_BoardH) / 2;
						st_cardNameY = st_BoardY+14+6+getImageHeight("board2")*2 + getFrameHeight("no1");
	
						charInfoX = (getWidth() - getImageWidth("board4")) / 2;
						charInfoY = ((buttonH - getImageHeight("board4") * 3)) / 2;

						hb_NameH = fontH;
						hb_TxtH = txtMB[0].getHeightByNum(SMALL_FONT, hb_txt_rowNum);

						hb_BoardW = getImageWidth("building_123") + 88;
						hb_BoardH = getImageHeight("building_123") + 18 + 
								 hb_NameH  + hb_TxtH + 28;
						hb_BoardX = (getWidth() - hb_BoardW) / 2;
						hb_BoardY = topH + (buttonH - topH - hb_BoardH- getImageHeight("btn1")) / 2;
						hb_NameY =   hb_BoardY+14+(getImageHeight("building_123") + 12);
								
						rb_BoardW = getWidth();
						rb_BoardH = getImageHeight("building_211")+28 +6 + fontH*4;
						rb_BoardY = (buttonH - rb_BoardH) / 2;
						
						winnerBoardW = getFrameWidth("face") + 28+getFrameWidth("end_w");
						winnerBoardH = getFrameHeight("face") + 28;
						winnerBoardX = (getWidth() - winnerBoardW) / 2;
						winnerBoardY = (getHeight() - winnerBoardH) / 2;
						winnerX = winnerBoardX + 14;
						winnerY = winnerBoardY +14;
						winnerW_X = winnerX+getFrameWidth("face");
						winnerW_Y = winnerY+(getFrameHeight("face") - getFrameHeight("end_w"))/2;
						
					}
					 
					break;
					
				
				}//end switch

				isRepaint = true;
				state = s;

			} catch (Exception e) {
				System.out.println("setState:" + e.toString());
			}

		}

	}

	/**
	 * Returns a number in min_num..max_num inclusive: for (1, 10), nextInt() % 10 lies in -9..9,
	 * its absolute value in 0..9, and adding 1 gives 1..10.
	 */
	public int getRandom(int min_num, int max_num) {
		return Math.abs((rand.nextInt()) % (max_num + 1 - min_num)) + min_num;
	}

	/**
	 * Deals num cards to one character, or to all three when receiver is -1.
	 */
	public void deal_NumCard(int num, int receiver) {
		if (receiver == -1) {
			for (int i = 0; i < chars.length; i++) {
				chars[i].add_NumCard(num);
			}
		} else {
			chars[receiver].add_NumCard(num);
		}
	}

	public String getRandomCard(int Vid) {
		return getRandomCard(Vid, isUser);
	}

	/**
	 * Draws a usable card by rejection, keeping it when a 1 to 100 draw is below its
	 * Card_probability, column 0 for the player and 1 for others; the sixth try keeps whatever it
	 * drew. Returns the message built by getRandomCardData.
	 */
	public String getRandomCard(int Vid, boolean bUser) {
		int cid = 0;
		int count = 0;
		while (cid == 0) {
			count++;
			int i = Usable_Card[getRandom(0, Usable_Card.length - 1)];
			int ran = getRandom(1, 100);
			if (ran < Card_probability[i - 1][bUser ? 0 : 1] || count > 5) {
				cid = i;
				break;
			}
		}
		return getRandomCardData(Vid, cid, bUser);
	}

	/**
	 * Sets card_id to Cid and fills the message template at msg_Index with the card image name,
	 * empty for the AI, and the card name; on an error it returns null.
	 */
	public String getRandomCardData(int Vid, int Cid, boolean bUser) {
		String tempStr = card_Str[Cid * 2 - 2];
		try {
			card_id = Cid;
			tempStr = replaceStr(txtString[msg_Index[0] + msg_Index[1]],
					new String[] { (bUser ? ("card_" + Cid) : ""), tempStr });
		} catch (Exception e) {
			tempStr = null;
		}
		return tempStr;
	}

	/**
	 * 換下一個人，略過已出局的角色
	 */
	public void nextTurn() {
		// Advances to the next living character: turnIndex wraps through 0..2, a wrap to 0 starts
		// a new round (NPCs deployed in round 1 and checked after), allFree_Sp counts down per
		// step, and characters with char_state 4 are skipped. The player gets input and its dice
		// choice, others get two dice and no buttons. With two characters out the level is won.
		System.gc();
		nextTime = 800;
		play_menu_key = 0;
		emotion = 0;
		debugStr1 = "a/";	
		do {
			turnIndex++;
			turnIndex %= 3;
			if(allFree_Sp > 0) allFree_Sp--;
				
			// Rounds count from the wrap to 0; initLevel starts at -1, so the first turn is round
			// 1.
			if (turnIndex == 0) {
				round++;
				if (round == 1)
					bg.deployNPC();
				if (round > 1) {
					bg.checkNPC();
				}
			}
			whosTurn = turnOrder[turnIndex];
			currChar = chars[whosTurn];
			bg.setPosition(bg.loc[whosTurn][0], bg.loc[whosTurn][1]);
		} while (currChar.char_state == 4);
		debugStr4 = "a:";
		for(int i = 0; i < currChar.homeV.size(); i ++){
			int[] temp = (int[])currChar.homeV.elementAt(i);
			if(temp[1]<=0 && debugStr4.length() <= 3){
			    System.out.println(""+temp[0]+"/"+temp[1]);
			    debugStr4 +=  temp[0]+"/"+temp[1]+"    ";
			}
		}
		if (whosTurn == scores.Settings[1]) {
			isUserControl = true;
			isUser = true;
			if(currChar.isHomeBuilded[7])
				dieNum = die_key == 0?1:2;
			else dieNum = 2;
		
		} else {
			dieNum = 2;
			isUserControl = false;
			isUser = false;
			btnR = -1;
			btnL = -1;
			
		}
		currChar.go_state = DO_STATE;
		
		int charDieNum = 0;
		for (int i = 0; i < 3; i++) {
			if (chars[i].char_state == 4) {
				charDieNum++;
			}
		}
		// Two of three characters eliminated means the level is won.
		if (charDieNum == 2) 
			LevelUp();
	}

	/**
	 * 依類別與索引組出訊息並顯示
	 * 
	 * @param category  訊息類別(-1 為固定訊息)
	 * @param index   類別內的文字索引值
	 */
	public void setMsg(int category, int index) {
		// Builds and shows a message: category -1 is the fixed txtString[0], otherwise the text is
		// txtString[msg_offset[category] + index] with its bracketed placeholders filled per case.
		// GameInfo 1 uses the large box and the others the small one. msg_Index records the pair
		// so doMsg can act on it when the message closes.
		try {
			System.out.println("===setMsg: whosTurn category  index x y ==" + whosTurn + " " + category + " " + index + " " + bg.loc_1 + " " + bg.loc_0);
			String tempStr;
			int msgType = 1, msgTxtIndex = 0;//1:小型訊息框 , 2:大型訊息框
			msg_Index[0] = category;
			msg_Index[1] = index;
			int h = mb.getHeightByNum(SMALL_FONT, 2);
			getMidPos(bottomH - getFrameHeight("face"),getHeight() - getImageHeight("btn1"),h);
			if (category != -1) {
				msgTxtIndex = msg_offset[category] + index;
			}
			switch (category) {
			case -1:
				tempStr = txtString[0];
				break;
			case MSG_GameInfo: // 一般

				switch (msg_Index[1]) {
				case 1:
					msgType = 2; 
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] {charName_str[whosTurn] });
					break;
				case 2:
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] {charName_str[mGiver],charName_str[mTaker], pMoney + "" });
					break;
				case 10:
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] {charName_str[whosTurn], home_Str[(homeTxtId - 1) * 2] });
					break;
				case 11:
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] {charName_str[whosTurn] });
					break;
				default:
					tempStr = txtString[msgTxtIndex];
					break;
				}
				break;

			case MSG_Card:

				switch (msg_Index[1]) {
				case 5:
					tempStr = replaceStr(txtString[msgTxtIndex],new String[] { charName_str[whosTurn] });
					currChar.AI(3);
					break;
				default:
					tempStr = txtString[msgTxtIndex];
					break;
				}
				break;

			case MSG_BuyLand: // 購買建物

				switch (msg_Index[1]) {
				case 1:
					rb_money = Cost[bg.currBuild.buType - 1];
					rb_point = EP[bg.currBuild.buType - 1][bg.currBuild.buFloor];
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] { rb_money + "", rb_point + "" });
					break;
				case 4:
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] { charName_str[whosTurn] });
					break;
				case 5:
				case 6:
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] { charName_str[whosTurn] });
					break;
				default:
					tempStr = txtString[msgTxtIndex];
					break;
				}
				break;

			case MSG_Chance: // Chance

				tempStr = txtString[msgTxtIndex];
				break;

			case MSG_Destiny: // Destiny

				tempStr = txtString[msgTxtIndex];
				break;
			case MSG_UseCard: // 卡片使用
				switch (msg_Index[1]) {

				case 0:
					tempStr = replaceStr(txtString[msgTxtIndex],new String[] { charName_str[whosTurn], card_Str[(card_id - 1) * 2] });
					break;
				case 1:
					tempStr = replaceStr(txtString[msgTxtIndex],new String[] { charName_str[whosTurn],charName_str[useCardToWho], card_Str[(card_id - 1) * 2] });
					break;
				case 9:
					tempStr = replaceStr(txtString[msgTxtIndex],new String[] { card_Str[(card_id - 1) * 2] });
					break;
				// Average money of the living characters, rounded down: 3000 and 1000 give 2000.
				// doMsg UseCard 10 later gives every living character this amount, so this must
				// run first.
				case 10:
					int allmoney = 0;
					int liveNum = 0;
					for (int i = 0; i < chars.length; i++) {
						if (chars[i].char_state != 4){
							allmoney += chars[i].money;
							liveNum++;
						}
					}
					pMoney = allmoney / liveNum;
					tempStr = replaceStr(txtString[msgTxtIndex], new String[] {pMoney + "" });
					break;
				default:
					tempStr = txtString[msgTxtIndex];
					break;
				}
				break;
				
			default:
				tempStr = txtString[msgTxtIndex];
				break;
			}
			
			if (msgType == 1)
				mb.setMsgBox(tempStr, charBoardW, charTxtH, SMALL_FONT);
			else 
				mb.setMsgBox(tempStr, LARGE_FONT);
		} catch (Exception e) {
			System.out.println("setMsg err:" + e.toString());
			e.printStackTrace();
		}

	}
	/**
	 * 訊息關閉後依訊息類別與索引執行對應動作
	 * @param response 使用者的回應
	 */
	public synchronized void doMsg(int response) {
		
		// Applies the result of the closed message in msg_Index; response 0 is the first choice of
		// a yes/no message. Most branches end the action or add to dieSp so a roll follows; some
		// only give input back to the player.
		System.out.println("doMsg: whosTurn msg_Index[0] msg_Index[1] ==" + whosTurn + " " + msg_Index[0] + " " + msg_Index[1]);
		try {

			switch (msg_Index[0]) {

			case MSG_GameInfo:
				
				switch (msg_Index[1]) {
				case 1:

					// Elimination: the character is removed, its cell in layer 1 cleared, and the
					// game ends if it was the player; an AI gets the break screen and the turn
					// passes.
					currChar.doDie();
					bg.map[1][bg.loc_0][bg.loc_1] = 0;
					if (isUser) {
						doGameOver();
					} else {
						isUserControl = false;
						npcBreak_Sp ++;						
						play_state = PLAY_NpcBreak;
					}
					break;
				case 2:
			
					// Pays the amount recorded earlier in mGiver, mTaker and pMoney.
					payMoney();
					End_Action();
					break;
				case 4:
					dieSp++;
					break;
				case 5:
					// A 300 payment that can eliminate the character.
					payMoney(300);
					if (currChar.money <= 0) {
						bg.died = whosTurn + 1;
						setMsg(MSG_GameInfo, 1);
						currChar.go_state = NEXT;
					}
					break;
				case 7:
				case 8:
					isUserControl = true;
					break;
				case 9:
					if(response == 0){
						bg.goto_Next_AirPort();
						End_Action();
					}else{
						End_Action();
					}					
					break;
				case 10:
					keyPressedHomeBuild(SOFTKEY_L);
					break;
				case 11:
					bg.goto_Next_AirPort();
					End_Action();
					break;
				case 12:
					currChar.money += 3000;
					End_Action();
					break;
				}
				
				break;

			case MSG_Card:
				switch (msg_Index[1]) {
				case 0:
					isUserControl = true;
					break;
				case 4:
					isUserControl = true;
					break;
				case 5:
					End_Action();
					break;
				}

				break;

			case MSG_BuyLand:// 購買建物
				switch (msg_Index[1]) {
				case 0:
					// Buying land needs money strictly above LandCost; otherwise message 2 shows,
					// whose close ends the action.
					if (response == 0) {
						if (currChar.money <= LandCost)
							setMsg(MSG_BuyLand, 2);
						else {
							bg.buyLand();
							currChar.domainV.addElement(new int[] {
									bg.currBuild.bu0, bg.currBuild.bu1 });
							payMoney(LandCost);
							End_Action();
						}
					} else if (response == 1) {
						End_Action();
					}
					break;
				case 1:
					// Raising a building one floor needs money strictly above rb_money.
					if (response == 0) {
						if (currChar.money > rb_money) {
							payMoney(rb_money);
							currChar.exp_point += rb_point;
							bg.floor_change(bg.currBuild.bu0, bg.currBuild.bu1, 1, 1);
							End_Action();
						} else {
							setMsg(MSG_BuyLand, 2);
						}
					} else {
						End_Action();
					}
					break;
				case 2:
						End_Action();
					break;
				case 3:
					isUserControl = true;
					break;
				case 4:
					bg.buyLand();
					currChar.domainV.addElement(new int[] { bg.currBuild.bu0, bg.currBuild.bu1 });
					payMoney(LandCost);
					End_Action();
					break;
				case 5:
					// Same as the road build confirm in keyPressedRoadBuild, without the card
					// bonus.
					bg.map[1][bg.currBuild.bu0][bg.currBuild.bu1] = -65;
					buildInnSp++;
					currChar.domainNum[rb_key]++;
					payMoney(rb_money);
					currChar.exp_point += rb_point;
					break;
				case 6:
					rb_money = Cost[bg.currBuild.buType - 1];
					rb_point = EP[bg.currBuild.buType - 1][bg.currBuild.buFloor];
					payMoney(rb_money);
					currChar.exp_point += rb_point;
					bg.floor_change(bg.currBuild.bu0, bg.currBuild.bu1, 1, 1);
					End_Action();
					break;
				}
				break;

			case MSG_Chance:// Chance
				switch (msg_Index[1]) {
				case 0:
					currChar.money += 10000;
					break;
				case 1:
					currChar.money = currChar.money / 2;
					break;
				case 2:
					currChar.money += 3000;
					break;
				case 3:
					currChar.money += 1000;
					break;
				case 4:
					// Removes half the hand, rounded down: 5 cards lose 2.
					currChar.remove_NumCard(currChar.allCards.size() / 2);
					break;
				case 5:
					deal_NumCard(1, -1);
					break;
				case 6:
					currChar.exp_point ++;
					break;
				case 7:
					currChar.exp_point += 1;
					break;
				}
				End_Action();
				break;

			case MSG_Destiny:// Destiny
				switch (msg_Index[1]) {
				case 0:
					// Sets status 0 through setStateCount and sends the character to hospital.
					chars[whosTurn].setStateCount(0, 1, 3);
					bg.gotoHospital(whosTurn, 1);// 前往醫院
					break;
				case 1:
					deal_NumCard(2, whosTurn);// 發送卡片
					End_Action();
					break;
				case 2:
					allFree_Sp = 3;
					
					End_Action();
					break;
				case 3:
					currChar.payPoint(1);
					End_Action();
					break;
				case 4:
					payMoney(5000);
					End_Action();
					break;
				case 5:
					currChar.exp_point += 2;	
					End_Action();
					break;
				case 6:	
					// Fire: without plots the message becomes destiny 9, which ends the action.
					// Otherwise a random plot leaves domainV, its type count is lowered but kept
					// at 0 or more, and the view moves to it; run burns it when the delay ends.
					if (currChar.domainV.size() == 0) {
						setMsg(MSG_Destiny, 9);
						return;
					}
					fireId = getRandom(0, (currChar.domainV.size() - 1));
				
					fire_bu = (int[]) currChar.domainV.elementAt(fireId);
					currChar.domainV.removeElementAt(fireId);
					BuildData temp = bg.getBuildData(fire_bu[0], fire_bu[1]);
					if (temp.buType >= 1) {
						currChar.domainNum[temp.buType - 1]--;
						if (currChar.domainNum[temp.buType - 1] < 0) {
							currChar.domainNum[temp.buType - 1] = 0;
						}
					}
					isFire = true;
					bg.moveScreen(fire_bu[0], fire_bu[1], 1500, 1);
					break;// 火災發生
				case 7:
					currChar.money += 1000;
					End_Action();
					break;
				case 8:
					End_Action();
					break;
				case 9:
					End_Action();
					break;
				}
				break;

			case MSG_NPC:
				switch (msg_Index[1]) {
				case 0:
					currChar.exp_point += 1;
					break;
				case 1:
					currChar.payPoint(1);
					break;
				}
				// NPC encounters adjust experience, then continue to the goal handling.
				currChar.go_state = DO_GOAL;
				break;
			case MSG_UseCard:
				switch (msg_Index[1]) {
				case 0:
				case 1:
					useGameCard();
					break;
				case 10:
					// Everyone still in the game gets the average computed in setMsg.
					for (int i = 0; i < chars.length; i++) {
						if(chars[i].char_state != 4)
						chars[i].money = pMoney ;
					}
					dieSp++;
					break;
				case 15:
					if(useCardToWho == whosTurn){
						chars[useCardToWho].setStateCount(0, 1, 3);
						bg.gotoHospital(whosTurn, 1);// 前往醫院
					}else{
						chars[useCardToWho].setStateCount(0, 1, 3);
						bg.gotoHospital(useCardToWho, 0);// 前往醫院
					}
					break;
				case 16:
					cardWind();
					dieSp++;
					break;
				// The richest and poorest living characters trade money, ties keeping the first
				// found: with 5000, 800 and 2000, character 0 gets 800 and character 1 gets 5000.
				case 17:// 最富有與最貧窮角色交換金額
					int rich = 0,poor = 0;
					int	richM = 0,poorM = Integer.MAX_VALUE;
					for (int i = 0; i < 3; i++) {
						if(chars[i].char_state != 4){
							if(chars[i].money > richM){
								rich = i;
								richM = chars[i].money;
							}
							if(chars[i].money < poorM){
								poor = i;
								poorM = chars[i].money;
							}
						}
					}
					chars[rich].money = poorM;
					chars[poor].money = richM;
					dieSp++;
					break;
				case 18:
					bg.swapChar(whosTurn, useCardToWho);
					dieSp++;
					break;
				case 20:// 補滿所有角色的卡片
					// Deals each character enough cards to reach its cardMax.
					for (int i = 0; i < 3; i++) {
						deal_NumCard(chars[i].cardMax - chars[i].allCards.size(), i);
					}
					dieSp++;
					break;
				case 21:
					bg.clearRoad();	
					dieSp++;
					break;	
				case 22:
					currChar.money += 500 ;
					break;
				// A refused target gives input back without rolling, so the player can choose
				// again.
				case 24:
				case 25:
				case 26:
					isUserControl = true;
					return;
				default:
					dieSp++;
					break;
				}

				break;
			}
		} catch (Exception e) {
			System.out.println("doMsg err:" + e.toString());
		}
	}

	/**
	 * Replaces successive bracketed placeholders with the values in order: "A[x]B[y]C" with 1 and
	 * 2 gives "A1B2C". Values left over with no placeholder are dropped, and the text after the
	 * last placeholder is kept.
	 */
	public String replaceStr(String oldStr, String[] str) {
		String newStr = "";
		for (int i = 0; i < str.length; i++) {
			int start = oldStr.indexOf("[");
			int end = oldStr.indexOf("]");
			String tempStr = "";
			if (start != -1) {
				tempStr = oldStr.substring(0, start);
				newStr += tempStr;
				newStr += str[i];
				oldStr = oldStr.substring(end + 1);
			}
		}

		if (oldStr.length() != 0)
			newStr += oldStr;
		return newStr;
	}

	/**
	 * Start of a length len centred in start..end: (0, 240, 100) gives 70.
	 */
	public int getMidPos(int start, int end, int len) {
		return (end - start - len) / 2 + start;
	}

	/**
	 * Records a payment for a later payMoney() call, such as the one in doMsg GameInfo 2.
	 */
	public void setPayMoney(int g, int t, int m) {
		mGiver = g;
		mTaker = t;
		pMoney = m;
	}

	public void payMoney() {
		payMoney(mGiver, mTaker, pMoney);
	}
	/**
	 * Payment from the current character to no one.
	 */
	public void payMoney(int m) {
		mGiver = whosTurn;
		mTaker = -1;
		pMoney = m;
		payMoney(mGiver, mTaker, pMoney);
	}
	/**
	 * 金錢付給，實際使用 mGiver、mTaker、pMoney
	 * 
	 * @param g
	 *            ---付給者(-1:無)
	 * @param t
	 *            ---接受者(-1:無)
	 * @param m
	 *            ---金額
	 */
	public void payMoney(int g, int t, int m) {
		// Uses the fields mGiver, mTaker and pMoney rather than the parameters. A giver pays at
		// most what it has: with 500 money and pMoney 800, pMoney becomes 500, the receiver gains
		// 500 and the giver drops to 0. With no giver, the receiver gains pMoney.
		try {
			if (mGiver != -1) {
				if (pMoney >= chars[mGiver].money) {
					pMoney = chars[mGiver].money;
					if (mTaker != -1)
						chars[mTaker].money += chars[mGiver].money;
					chars[mGiver].money = 0;
				} else {
					if (mTaker != -1)
						chars[mTaker].money += pMoney;
					chars[mGiver].money -= pMoney;
				}
			} else {
				chars[mTaker].money += pMoney;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the current action; the END_ACTION branch in run then checks money and schedules
	 * nextTurn.
	 */
	public void End_Action() {
		isUserControl = false;
		currChar.go_state = END_ACTION;
	}
		
	/**
	 * Stores the touch for the paint code. With a message open and input allowed, a tap on the
	 * scroll bar above or below the thumb pages up or down. The thumb is txt_h / tabNum high,
	 * tabIndex thumbs down and pinned to the bottom on the last page: txt_h 90 with 3 pages puts
	 * page 1's thumb at 30..60.
	 */
	protected synchronized void pointerPressed(int x,int y){
		mouse.set(x, y);
		System.out.println("touch event["+play_state+", ("+x+", "+y+")]");
		
		if(isMsg && isUserControl){
			int select = -1;//up down
			if(mouse.in(mb.board_x, mb.board_y, mb.board_w, mb.board_h)){
				// Only taps within scrollW of the bar's x count.
				if(mouse.x >= mb.barX && mouse.x <= mb.barX+scrollW){
					int tabH = mb.txt_h/mb.tabNum;
					int tabY;
					if(mb.tabIndex == mb.tabNum-1){//final page
						tabY = mb.barY + mb.txt_h - tabH;
					}else{
						tabY = mb.barY + mb.tabIndex*tabH;
					}
					
					if(mouse.y <= tabY){
						select = 0;
					}else if(mouse.y >= tabY+tabH){
						select = 1;
					}
				}
			}
			
			switch (select) {
			case 0:
				keyClicked(KEY_UP);
			break;
			case 1:
				keyClicked(KEY_DOWN);
			break;
			}
		}
	}
	
	/**
	 * Synthetic press and release for touch handling; clearing isPending stops later hit tests in
	 * the same frame from handling the touch again.
	 */
	protected void keyClicked(int keyCode){
		System.out.println("click:" + keyCode);
		keyPressed(keyCode);
		keyReleased(keyCode);
		mouse.isPending = false;
	}
	
	/**
	 * Smallest i from 1 whose square reaches v, the square root rounded up, capped at the screen
	 * height: 50 gives 8 and 64 gives 8.
	 */
	protected int intSqrt(int v) {
		int MAX = getHeight();
		for (int i=1; i <= MAX; i++) {
			if (i*i >= v) {
				MAX = i;
				break;
			}
		}
		return MAX;
	}
}
