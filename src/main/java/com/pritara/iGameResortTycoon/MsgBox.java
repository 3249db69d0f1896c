/*
 * Lays out a tagged message inside a board, splits it into wrapped lines and pages, and draws it
 * with an optional scrollbar, arrows, image and button. setMsgBox first places the board with
 * setPos, then sizes it and picks the font with setWH, and only then calls setMsg, because
 * wrapping uses txt_w and paging uses hNum. setMsg stores the lines in vec as rows of coloured
 * runs, and draw paints the rows from start up to end. keyPressed sends the two soft keys to
 * view.doMsg and the up/down keys to page or line scrolling. The class also changes the view's
 * isMsg, isUserControl and emotion flags.
 */
package com.pritara.iGameResortTycoon;

import java.util.Vector;

public class MsgBox implements Constants
{
	/**
	 * Top edge of the scrollbar; draw sets it to txt_y whenever there is more than one scroll
	 * position.
	 */
	public int barY;
	int board_h;
	int board_w;

	/**
	 * The -1 start value makes the first setPos call always store a position.
	 */
	int board_y = -1;

	int emotion;
	int font_Size;
	/**
	 * Number of whole text lines that fit in txt_h; setWH computes it.
	 */
	int hNum;
	public int txt_h;
	public int txt_w;
	public int txt_x;
	public int txt_y;
	int wNum;
	GameView view = null;
	public boolean isShowBoard = true;
	public boolean isShowArrow = true;
	String str = "";
	int board_x = -1;
	/**
	 * Board padding: index 0 left, 1 top, 2 right, 3 bottom, added around the text area.
	 */
	int[] outSpc = new int[4];

	int lineH = 0;
	public int barX = 0;
	int tabH = 0;
	int color = 0;
	public boolean isBtn = false;
	int[] btn = new int[2];
	boolean isTime = false;
	int time = 0;
	int timeSp = 0;
	boolean isImg = false;
	String imgName = "";
	/**
	 * One entry per wrapped line; each entry is a Vector of myString runs with their own colour
	 * and x offset.
	 */
	Vector vec = null;
	public int pageNum = 0;
	public int pageIndex = 0;
	int totalLine = 0;
	/**
	 * Visible lines run from start up to, but not including, end.
	 */
	int start = -1;
	int end = 0;

	/**
	 * 0 scrolls a page at a time and 1 scrolls a line at a time; setScrollType sets tabNum to
	 * match.
	 */
	public int scrollType = 0;
	int tabIndex = 0;
	int tabNum = 0;
	boolean bLastPage = false;
	boolean bOver = false;

	public MsgBox(GameView v)
	{
		this.view = v;
		this.outSpc = msgTxt_Spc;
	}

	public void clear()
	{
		this.str = "";
		this.isTime = false;
	}

	public void draw()
	{
		try
		{
			if (this.isTime)
			{
				this.timeSp++;
				// Counts one tick per draw call; when the count reaches the timeout, it acts as if
				// the left soft key was pressed.
				if (this.timeSp >= this.view.timeCount(this.time))
				{
					this.isTime = false;
					this.view.isMsg = false;
					keyPressed(GameCanvas.SOFTKEY_L);
				}
			}
			if ((this.isImg) && (!this.imgName.equals("")))
				this.view.drawImage(this.imgName, this.view.getMidPos(this.view.realL, this.view.realR, this.view.getImageWidth(this.imgName)), this.board_y - this.view.getImageHeight(this.imgName) - 4);
			if (this.font_Size != GameView.fontSize)
				this.view.setFont(this.font_Size);
			if (this.isShowBoard)
			{
				this.view.drawBoard("board", this.board_x, this.board_y, this.board_w, this.board_h, 0);
			}
			if (this.tabNum > 1)
			{
				this.barX = this.txt_x + this.txt_w + scrollSpc;
				this.barY = this.txt_y;
				this.view.setColor(0xCCCCFF);
				this.view.fillRect(this.barX, this.barY, scrollW, this.txt_h);
				// Thumb height is the track height split evenly across the scroll positions.
				int tabH = (this.txt_h / this.tabNum);
				int i = this.barY + this.tabIndex * tabH;
				// Pins the last position to the bottom of the track so integer division leaves no
				// gap; with txt_h 100 and tabNum 3, tabH is 33 and index 2 starts at 67 instead of
				// 66.
				if (this.tabIndex == this.tabNum - 1)
					i = this.barY + this.txt_h - tabH;
				this.view.setColor(0xFFFFFF);
				// White top and left edges and black bottom and right edges give the thumb a
				// raised look.
				this.view.drawLine(this.barX, i, this.barX + scrollW - 1, i);
				this.view.drawLine(this.barX, i, this.barX, i + tabH);
				this.view.setColor(0);
				this.view.drawLine(this.barX, i + tabH, this.barX + scrollW - 1, i + tabH);
				this.view.drawLine(this.barX + scrollW - 1, i, this.barX + scrollW - 1,
						i + tabH);
				if (this.isShowArrow)
				{
					// Arrow frame 0 goes above the board when earlier content exists, and frame 1
					// goes below it when later content exists.
					if (this.tabIndex != 0)
						this.view.drawFrameImage("arrow", this.board_x + (this.board_w - this.view.getFrameWidth("arrow")) / 2, this.board_y - this.view.getFrameHeight("arrow"), 0);
					if (this.tabIndex != this.tabNum - 1)
						this.view.drawFrameImage("arrow", this.board_x + (this.board_w - this.view.getFrameWidth("arrow")) / 2, this.board_h + this.board_y, 1);
				}
			}
			for (int line = this.start; line < this.end; line++)
			{
				Vector rowV = (Vector) this.vec.elementAt(line);
				for (int j = 0; j < rowV.size(); j++)
				{
					myString tempStr = (myString) rowV
							.elementAt(j);
					this.view.setColor(tempStr.color);
					this.view.drawString(tempStr.str,
							this.txt_x + tempStr.pos, this.txt_y
									+ this.lineH * (line - this.start));
				}
			}
			if (this.isBtn)
				this.view.drawButton(this.btn[0], this.btn[1]);
		} catch (Exception e) {
		}
	}

	// Handles the text of one <...> tag: a colour (0x...), buttons, a timer, an image or an emotion.
	private void getStrParam(String setStr)
	{
		String[] prefix = { "0x", "btn=", "time=", "img=", "emotion=" };
		int i = 0;
		int dataIndex;
		String s;
		while (true)
		{
			// Prefixes are checked in array order, and only the first one found in the tag is
			// applied.
			if (i >= prefix.length)
				return;
			dataIndex = setStr.indexOf(prefix[i]);
			if (dataIndex != -1)
				break;
			i++;
		}
		s = setStr.substring(dataIndex + prefix[i].length());
		switch (i)
		{
		case 0:
			// The colour stays set for every later run until another colour tag appears.
			this.color = Integer.parseInt(s, 16);
			break;
		case 1:
			this.isBtn = true;
			String[] params = GameView.getParams(s);
			// Fills btn in order, so a tag like "btn=a,b" gives the two values that draw passes to
			// drawButton.
			for (int k = 0; k < params.length; k++)
				this.btn[k] = Integer.parseInt(params[k]);
			break;
		case 2:
			this.isTime = true;
			this.time = Integer.parseInt(s);
			this.timeSp = 0;
			break;
		case 3:
			this.isImg = true;
			this.imgName = s;
			break;
		case 4:
			this.view.emotion = Integer.parseInt(s);
		}

	}

	public int getHeightByNum(int fs, int hN)
	{
		System.out.println("fs view.allfontH[fs]:" + fs + " " + GameView.allfontH[fs]);
		// Top plus bottom padding plus hN line heights; with padding 5 and 5 and a font height of
		// 16, one line gives 26.
		return this.outSpc[1] + this.outSpc[3] + hN
				* GameView.allfontH[fs];
	}

	public void setScrollType(int type)
	{
		this.scrollType = type;
		if (type == 0)
			this.tabNum = this.pageNum;
		else
			this.tabNum = (this.totalLine - this.hNum + 1);
	}

	public void setMsg(String msg)
	{
		// These view flags are set before the same-message check, so they are applied again even
		// when the text is unchanged.
		if ((msg.indexOf("btn=") != -1)
				|| (msg.indexOf("time=") != -1))
		{
			this.view.isMsg = true;
			this.view.isUserControl = true;
			if (msg.indexOf("time=") != -1)
			{
				this.isTime = true;
				this.timeSp = 0;
				this.view.isUserControl = false;
			}
		}
		boolean equals = this.str.equals(msg);
		try
		{
			// Returns early for the same text, which keeps the current page and scroll position.
			if (equals)
				return;
			this.tabIndex = 0;
			this.tabNum = 0;
			this.start = 0;
			this.end = 0;
			this.pageIndex = 0;
			this.bLastPage = false;
			this.bOver = false;
			this.pageNum = 1;
			this.btn[1] = -1;
			this.btn[0] = -1;
			this.isBtn = false;
			this.isTime = false;
			this.isImg = false;
			int msgLength = msg.length();
			StringBuffer strBuf = new StringBuffer();
			StringBuffer setBuf = new StringBuffer();
			boolean bMode = false;
			Vector rowV = new Vector();
			this.color = 0;
			int cStrX = 0;
			if (this.vec == null)
			{
				this.vec = new Vector();
			} else {
				this.vec.removeAllElements();
			}
			int ch_len = 0;
			// Widths are measured with the font that setWH just selected.
			Font f = this.view.font;
			for (int i = 0; i < msgLength; i++)
			{
				char ch = msg.charAt(i);
				if (ch == '<')
				{
					// A tag ends the current run; the next run starts at x = ch_len, which is the
					// width already used on this line.
					if (strBuf.length() != 0)
					{
						myString cStr = new myString(this.color,
								strBuf.toString(), cStrX);
						cStrX = ch_len;
						strBuf.delete(0, strBuf.length());
						rowV.addElement(cStr);
					}
					bMode = true;
				}

				if (bMode)
				{
					if ((ch != '<') && (ch != '>'))
					{
						setBuf.append(ch);
					} else if (ch == '>') {
						String setStr = setBuf.toString();
						setBuf.delete(0, setBuf.length());
						getStrParam(setStr);
						bMode = false;
					}
				} else {
					// ch_len already includes this character's width when the fit test runs.
					int char_w = f.charWidth(ch) + modify_fontW[GameView.fontSize];
					ch_len += char_w;
					if ((ch_len <= this.txt_w) && (ch != '\n') && (ch != '#'))
					{
						strBuf.append(ch);
					} else if ((ch != '\n') && (ch != '#')) {
						// line is full: close it and start the next one with this char
						rowV.addElement(new myString(this.color,
								strBuf.toString(), cStrX));
						cStrX = 0;
						ch_len = 0;
						this.vec.addElement(rowV);
						strBuf.delete(0, strBuf.length());
						rowV = new Vector();
						strBuf.append(ch);
						// The character that did not fit becomes the first character of the new
						// line, so its width starts the new count.
						char_w = f.charWidth(ch) + modify_fontW[GameView.fontSize];
						ch_len += char_w;
					} else {
						// '\n' or '#' forces a line break
						rowV.addElement(new myString(this.color,
								strBuf.toString(), cStrX));
						cStrX = 0;
						ch_len = 0;
						this.vec.addElement(rowV);
						strBuf.delete(0, strBuf.length());
						rowV = new Vector();
					}
				}
			}
			if (strBuf.length() > 0)
			{
				rowV.addElement(new myString(this.color,
						strBuf.toString(), cStrX));
				this.vec.addElement(rowV);
				strBuf.delete(0, strBuf.length());
			}
			// Stored only after a full parse, so a later call with the same text can skip all of
			// this.
			this.str = msg;
			System.gc();
			this.totalLine = this.vec.size();
			if (this.totalLine > this.hNum)
			{
				// Rounds the page count up; 7 lines with hNum 3 gives 2 pages plus 1 for the
				// remainder, which is 3.
				this.pageNum = (this.totalLine / this.hNum);
				int rest = this.totalLine % this.hNum;
				int extra = 0;
				if (rest > 0)
					extra = 1;
				this.pageNum += extra;
			} else {
				this.pageNum = 1;
			}
			if (this.pageNum > 1)
			{
				// Three or fewer pages scroll line by line; more pages scroll a page at a time.
				if (this.pageNum <= 3)
					setScrollType(1);
				else
					setScrollType(0);
			}
			setPage();
		} catch (Exception e) {
		}
	}

	public void setMsgBox(String msg, int fs)
	{
		removeStr(msg);
		int width;
		// Width fits 9 characters plus side padding, capped at the screen width; height fits one
		// line, and the box is centred on screen.
		if (getWidthByNum(fs, 9) > this.view.getWidth())
			width = this.view.getWidth();
		else
			width = getWidthByNum(fs, 9);
		int h = getHeightByNum(fs, 1);
		int bx = this.view.getMidPos(this.view.realL, this.view.realR, width);
		int by = this.view.getMidPos(this.view.realT, this.view.realB, h);
		setMsgBox(msg, bx, by, width, h, fs);
	}

	public void setMsgBox(String msg, int w, int h, int fs)
	{
		int bx = this.view.getMidPos(this.view.realL, this.view.realR, w);
		int by = this.view.getMidPos(this.view.realT, this.view.realB, h);
		setMsgBox(msg, bx, by, w, h, fs);
	}

	public void setMsgBox(String msg, int by, int w,
			int h, int fs)
	{
		int bx = this.view.getMidPos(this.view.realL, this.view.realR,
				w);
		setMsgBox(msg, bx, by, w, h, fs);
	}

	public void setMsgBox(String msg, int bx, int by,
			int w, int h, int fs)
	{
		try
		{
			setPos(bx, by);
			setWH(w, h, fs);
			setMsg(msg);
		}
		catch (Exception e)
		{
		}
	}

	public String removeStr(String oldStr)
	{
		String newStr = "";
		while (true)
		{
			// Keeps the text before the first '<' and continues after the first '>'; for example
			// "a<0xFF>b" becomes "ab".
			int start = oldStr.indexOf("<");
			if (start == -1)
			{
				if (oldStr.length() != 0)
					newStr = newStr + oldStr;
				return newStr;
			}

			int end = oldStr.indexOf(">");
			newStr = newStr + oldStr.substring(0, start);
			oldStr = oldStr.substring(end + 1);
		}
	}
	
	public void setPage()
	{
	    this.start = (this.hNum * this.pageIndex);
	    this.end = 0;
	    if (this.pageIndex == this.pageNum - 1)
	      this.end = this.totalLine;	
	    else {
	        this.end = (this.start + this.hNum);
	    }
	}

	public void nextKey() {
		// Keeps tabIndex, the scrollbar thumb position, within 0 to tabNum - 1 before scrolling
		// the content.
		this.tabIndex++;
		if (this.tabIndex > this.tabNum - 1)
			this.tabIndex = this.tabNum - 1;
		if (this.scrollType == 0)
			nextPage();
		else
			nextLine();
	}

	public void prevKey()
	{
		this.tabIndex--;
		if (this.tabIndex < 0)
			this.tabIndex = 0;
		if (this.scrollType == 0)
			prevPage();
		else
			prevLine();
	}

	public void nextPage()
	{
		this.pageIndex++;
		if (this.pageIndex >= this.pageNum - 1)
		{
			// bLastPage stays true once the last page is reached; prevPage does not clear it.
			this.bLastPage = true;
			this.pageIndex = this.pageNum - 1;
		}
		setPage();
	}

	public void prevPage()
	{
		this.pageIndex--;
		if (this.pageIndex < 0)
			this.pageIndex = 0;
		setPage();
	}

	public void nextLine()
	{
		// Slides the window down one line; when end is already at totalLine, start stays put so
		// the window does not shrink.
		this.end++;
		if (this.end > this.totalLine)
			this.end = this.totalLine;
		else
			this.start++;
	}

	public void prevLine()
	{
		// Slides the window up one line; at the top, end stays unchanged.
		this.start--;
		if (this.start < 0)
			this.start = 0;
		else {
			this.end--;
		}
	}

	protected synchronized void keyPressed(int keyCode)
	{
		// key 62 (space) answers 0, key 45 answers 1
		int response = -1;
		// Math.abs lets both positive and negative key codes match the soft-key constants.
		if (Math.abs(keyCode) == GameCanvas.SOFTKEY_L)
			response = 0;
		if (Math.abs(keyCode) == GameCanvas.SOFTKEY_R)
			response = 1;
		if (response != -1)
		{
			this.view.isMsg = false;
			this.view.doMsg(response);
		} else {
			// 19 / 20: d-pad up / down
			int action = this.view.getGameAction(keyCode);
			if (action == GameCanvas.KEY_UP)
				prevKey();
			if (action == GameCanvas.KEY_DOWN)
				nextKey();
		}
	}

	public int getWidthByNum(int fs, int wN)
	{
		// Left plus right padding plus wN character widths.
		return this.outSpc[0] + this.outSpc[2] + wN
				* GameView.allfontW[fs];
	}

	public void setPos(int bx, int by)
	{
		// board_x and board_y start at -1, so the first call sets txt_x and txt_y.
		if (bx != this.board_x)
		{
			this.txt_x = (this.outSpc[0] + bx);
			this.board_x = bx;
		}
		if (by != this.board_y)
		{
			this.txt_y = (this.outSpc[1] + by);
			this.board_y = by;
		}
	}

	public void setWH(int w, int h, int fsize)
	{
		try
		{
			// The font is set on every call, but the layout is recomputed only when the size or
			// font size changes.
			this.view.setFont(fsize);
			if ((this.board_w != w) || (this.board_h != h)
					|| (this.font_Size != fsize))
			{
				this.board_w = w;
				this.board_h = h;
				this.font_Size = fsize;
				this.lineH = GameView.fontH;
				this.txt_w = (this.board_w - this.outSpc[0] - this.outSpc[2]);
				this.txt_h = (this.board_h - this.outSpc[1] - this.outSpc[3]);
				// Rounds down, so a partly visible line is not counted; txt_h 50 with lineH 16
				// gives 3 lines.
				this.hNum = (this.txt_h / this.lineH);
			}
		} catch (Exception e) {
		}
	}
}
