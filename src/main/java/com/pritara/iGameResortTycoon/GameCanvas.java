/*
 * Base SurfaceView for the game's drawing and input. It keeps a static, name-keyed cache of
 * drawable bitmaps, per-file frame-grid data for sprite sheets, a Paint, and the Canvas g that
 * every drawing helper writes to. paintState locks the surface, stores the canvas in g and calls
 * paint, which runs the paintSwitch hook; the helpers therefore only work while a frame is being
 * painted. Key and touch callbacks pass to the keyPressed, keyReleased and pointerPressed hooks
 * while holding the surface holder, the same object paintState locks. Text sections come from
 * allStrings, which is set from outside and looked up by header name.
 */
package com.pritara.iGameResortTycoon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Hashtable;
import java.util.Vector;

class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,Constants
{

	// Do you Support Sound Mobile? True/False = Yes/No
	public static boolean IS_SUPPORT_SOUND = true;
	public static long Timer = 150;
	// if true, will draw Soft Key Left/Right
	public static boolean IS_SOFT_KEY = true;
	public static boolean IS_TEST_MODE = false;
	/**
	 * Set by loadRes once the first IMG_FILE_NAME group has been requested, even if some images
	 * failed, since loadImages swallows errors.
	 */
	public static boolean isLoadOK = false;
	// images loaded in game, keyed by file name
	public static Hashtable<String,Bitmap> mediaPool = new Hashtable<String,Bitmap>() ;
	// size font
	public static int fontSize = 0;
	// font width
	public static int fontW=0;
	// font height
	public static int fontH = 0;
	
	/**
	 * Text heights by font index: 0 gives 14, 1 gives 16, 2 gives 22.
	 */
	public static int[] allfontH = new int[]
	{
		14,
		16,
		22
	};
	
	public static int[] allfontW = new int[]
	{
		14,
		16,
		22
	};
	/**
	 * Indexes into allfontH; both select 22.
	 */
	public static int SMALL_FONT = 2;
	public static int LARGE_FONT = 2;

	// key press
	public static boolean isKeyPressed = false;
	public static int pressedKey = 0;
	public static int keySp = 0;
	public static boolean Pressed = false;
	/**
	 * These values equal Android KeyEvent codes: 19 to 23 for the d-pad and its centre, and 7 to
	 * 18 for digits 0-9, star and pound.
	 */
	public static final int KEY_LEFT  = 21;
	public static final int KEY_RIGHT = 22;
	public static final int KEY_UP    = 19;
	public static final int KEY_DOWN  = 20;
	public static final int KEY_FIRE  = 23;
	public static final int KEY_Num0 = 7;
	public static final int KEY_Num1  =	8;
	public static final int KEY_Num2  =	9;
	public static final int KEY_Num3  =	10;
	public static final int KEY_Num4  =	11;
	public static final int KEY_Num5  =	12;
	public static final int KEY_Num6  =	13;
	public static final int KEY_Num7  =	14;
	public static final int KEY_Num8  =	15;
	public static final int KEY_Num9  =	16;
	public static final int KEY_STAR  =	17;
	public static final int KEY_POUND =	18;
	public static final int SOFTKEY_L = 62;
	public static final int SOFTKEY_R = 45;
	
	public String[][] allStrings;
	public boolean paused;
	/**
	 * tmoveX/Y hold the latest move point and are -1 when no move is under way; _tmoveX/Y keep
	 * where the last touch went down.
	 */
	int tmoveX=-1,tmoveY=-1,_tmoveX=-1,_tmoveY=-1;
	// Game Object
	public Game game = null;
	public Context mContext;
	public ScoreStore scores = null;
	Resources res;
	public Paint mPaint;
	/**
	 * Filled by calculateFrameWH; drawFrameImage and getFrameWidth/Height throw for a name with no
	 * entry here.
	 */
	public Hashtable frameData = new Hashtable();
	public boolean isFrameCalculate = false;
	/**
	 * Valid only during a paint: paintState stores the locked canvas here and every draw helper
	 * uses it.
	 */
	public Canvas g = null;
	public Font font = null;
    Vector strIndexV = new Vector();
    /**
     * Header order sets section order: loadStrings maps a header's position here to the same index
     * in allStrings, so "//PLAY" gives allStrings[1].
     */
    String[] indexStr = new String[]{"//MENU", "//PLAY", "//GAME_CARD", "//CHAR_STATE", "//HOME", "//ROAD_BUILDING", "//CHAR_NAME"};
    public SurfaceHolder mSurfaceHolder;
    public PlaySound audio;
    public String TAG = "ResortTycoon";
    
	public GameCanvas(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		audio = new PlaySound(mContext);
		// Any exception during setup is swallowed, which leaves the fields after it unset.
		try
		{
			
			mContext = context;
			mSurfaceHolder = this.getHolder();
	        mSurfaceHolder.addCallback(this);
			res = context.getResources();
			
			
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setTextAlign(Paint.Align.LEFT);
			mPaint.setAntiAlias(true);
			// Starts at font index 1, so fontH is 16.
			setFont(1);
			for(int i=0;i<indexStr.length;i++) strIndexV.addElement(indexStr[i]);
			setFocusable(true);
		}
		catch(Exception e)
		{
		}
	}
	/*
	 * SET ACTION FOR GAME
	 */
	public void setGame(Game g) {
		game = g;
	}
	public void loadRes()
	{
		// Requests only the first IMG_FILE_NAME group; other images load on demand through the
		// draw and size helpers.
		loadImages(IMG_FILE_NAME[0]);
		isLoadOK = true;
	}
	public void calculateFrameWH()
	{
		// Runs once per instance. Each IMG_FRAME_DATA entry reads "name,columns,rows"; for
		// example, "shop,4,2" on a 128×64 image gives 32×32 frames, and integer division drops any
		// remainder.
		if(!isFrameCalculate)
		{
			try{
				String[] params;
				for(int i = 0;i<IMG_FRAME_DATA.length;i++)
				{
					params = getParams(IMG_FRAME_DATA[i]);	
					loadImages(new String[]{params[0]});
					
					int wNum = Integer.parseInt(params[1]);
					int hNum = Integer.parseInt(params[2]);
					int fW = getImageWidth(params[0])/wNum;
					int fH = getImageHeight(params[0])/hNum;
					// filename -> frame width, frame height, number of columns, number of rows
					frameData.put(params[0],new int[]{fW, fH, wNum, hNum});
				}
			}catch (Exception e) {}
			// Set even when an entry threw, so the entries after a failing one are never retried.
			isFrameCalculate = true;
		}
	}
	public String[] loadStrings(String keyword)
	{
		// Needs an exact header match, "//" included; an unknown keyword returns null.
		int index = strIndexV.indexOf(keyword);
		if(index!=-1)
		{
			return allStrings[index];
		}
		return null;
	}
	public void putImage(String keyName,String imgName)
	{
		try{
			Bitmap img = mediaPool.get(keyName+".png");
			if(img!=null)
			{
				mediaPool.remove(keyName+".png");
			}
			// The resource is found by imgName lowercased among this package's drawables; keyName
			// only sets the cache key, so one key can point at a different image.
			int imgId = res.getIdentifier(imgName.toLowerCase(), "drawable", "com.pritara.iGameResortTycoon");
			mediaPool.put(keyName+".png", 
					BitmapFactory.decodeResource(res,imgId));
		}catch (Exception e) {
		}
	}
	/**
	 * load many images in a time
	 * @param imgName
	 */
	public void loadImages(String[] imgName )
	{
		try{
			String imgStr;
			for (int i = 0; i < imgName.length; i++) 
			{
				imgStr = imgName[i]+".png";
				Bitmap img = mediaPool.get(imgStr);
				// Names already cached are skipped, so repeat calls cost only a lookup; an
				// exception ends the loop and leaves later names unloaded.
				if(img==null)
				{
					int imgId = res.getIdentifier(imgName[i].toLowerCase(), "drawable", "com.pritara.iGameResortTycoon");
					mediaPool.put(imgName[i]+".png",
							BitmapFactory.decodeResource(res,imgId));
				}
			}
		}catch (Exception e) {}
	}
	/**
	 * remove many image in a time
	 * @param imgName
	 */
	public void removeImages(String[] imgName  )
	{
		try {
			for (int i = 0; i < imgName.length; i++) 
			{
				Bitmap img = mediaPool.get(imgName[i]+".png");
				if(img!=null)
				{
					mediaPool.remove(imgName[i]+".png");
				}
			}
		}
		catch (Exception e){	}
	}
	
	public void swapImages(String[] load,String[] remove)
	{
		// Removing first means a name that appears in both arrays is decoded again.
		removeImages(remove);
		loadImages(load);
	}
	public void sound(int id) 
	{
		sound(id, 1);
	}
	
	public void sound(int id, int loop) 
	{
		
		// scores starts null and must be set before the first call; a zero Settings[0] blocks
		// playback.
		if (IS_SUPPORT_SOUND && scores.Settings[0] != 0) 
		{
			audio.playSound(id, loop, mContext);
		}
	}


	public void stopSound() 
	{
		audio.stopSound();
	}

    public void paint(Canvas canvas) {
        g = canvas;
        paintSwitch();
	}
	
	public void paintState(){
		SurfaceHolder holder = getHolder();
		if(holder!=null){
		 // Cleared first so that the finally block only unlocks a canvas locked by this call.
		 g=null;
         try{
            g = holder.lockCanvas(null);
                if(g != null)
                {
                	// Holding the holder's monitor keeps the key and touch hooks, which lock the
                	// same object, from running in the middle of a frame.
                	synchronized(holder)
                	{
                		paint(g);
                	}
                }
            }
            finally{
               if(g!=null) holder.unlockCanvasAndPost(g);
          }
		}
	}
	
    @Override
    protected void onDraw(Canvas canvas){
    	paint(canvas);
    }
	protected void setColor(int RGB) 
	{
		// Forces full alpha: 0x00FF00 becomes 0xFF00FF00.
		mPaint.setColor(0xFF000000 | RGB);
	}
	
    protected void setFont(int fontSize)
    {
		font = new Font();
		this.fontSize = fontSize;
		fontH = allfontH[fontSize];
		// The width copies the height, so characters are treated as square.
		fontW = fontH;
		font.char_width = fontW;
    }
    protected void drawString(String str, int x, int y)
    {
        drawString(str, x, y, -1);
    }
	protected void drawString(String str, int x, int y, int RGB)
    {
        drawString(str, x, y, RGB, -1);
    }
	protected void drawString(String str,int x,int y,int RGB,int fontSize)
	{
	    	try
	    	{
	    		// A value of -1 keeps the current colour, or uses fontH for the size.
	    		if(RGB != -1)setColor(RGB);
	    		if(fontSize != -1)mPaint.setTextSize(allfontH[fontSize]);
	    		else mPaint.setTextSize(fontH);
	    	   
		 		// y is the top of the text: drawText takes a baseline, so fontH is added, and y=10
		 		// with fontH 16 draws on baseline 26. The offset uses fontH even when another size
		 		// index is passed.
		 		g.drawText(str, x, y + fontH,mPaint);
	   }catch (Exception e) {
	   }
	}
    /**
	 * draw image
	 */
	protected void drawImage(String imgName,int x,int y)
    {	
        drawImage(imgName, x, y, 0);
    }
	
	protected void drawImage(String imgName,int x,int y,int dir)
	 {
	 	try{
	 		Bitmap img = mediaPool.get(imgName+".png");
            if(img == null){
            	loadImages(new String[]{imgName});
            	img = mediaPool.get(imgName+".png");
            }
            // Any non-zero dir draws a horizontally flipped copy, which is built anew on each
            // call.
            if(dir==0)
            {
            	g.drawBitmap(img,x, y, mPaint);
            }
            else
         	{
            	Matrix matrix = new Matrix();
            	matrix.setScale(-1,1);
            	Bitmap mirror = Bitmap.createBitmap(img, 0, 0,img.getWidth() ,img.getHeight(),
            										matrix, false);
        		g.drawBitmap(mirror,x,y,mPaint);
         	}
            
   		}catch(Exception e){
   			System.out.println("drawImage0 err image = " + imgName);
   			e.printStackTrace();
   		}
    }
	
	public int[] drawImage(String imgName) {
	    try{
	    	// Centres the image; on a 480-wide view a 100-wide image gets x = 190.
	    	int[] data = new int[]{(this.getWidth() - this.getImageWidth(imgName))/2,
	    					       (this.getHeight() - this.getImageHeight(imgName))/2
	    			              };
	        drawImage(imgName, data[0], data[1]);
	        return data;
	    }
	    catch(Exception e){
	
	    }
	    return null;
	}
    /**
	 * get image's width
	 */
	public int getImageWidth(String imgName) {
		// Nothing is caught here, so a name that cannot be loaded makes img.getWidth() throw a
		// NullPointerException to the caller.
		Bitmap img = mediaPool.get(imgName+".png");
        if(img == null){
        	loadImages(new String[]{imgName});
        	img = mediaPool.get(imgName+".png");
        }
	    return img.getWidth();
	}
	/**
	 * get image's hights
	 *
	 */
	public int getImageHeight(String imgName) {
		// Like getImageWidth, this throws when the image cannot be loaded.
		Bitmap img = mediaPool.get(imgName+".png");
        if(img == null){
        	loadImages(new String[]{imgName});
        	img = mediaPool.get(imgName+".png");
        }
	    return img.getHeight();
	}

    protected void drawFrameImage(String imgName,int x,int y,int frame)
	{
		
	           	// frame width, frame height, number of columns, number of rows
	           	int[] data = (int[])frameData.get(imgName);
	           	int frameW = data[0];
	           	int frameH = data[1];
	           	// Frames are numbered row by row: with 4 columns, frame 6 is column 2, row 1, so
	           	// the source rectangle starts at (2·frameW, frameH).
	           	int fx = frame % data[2];
	           	int fy = frame / data[2];
	           	Bitmap img = mediaPool.get(imgName+".png");
	           	
	           	if(img==null)
	           	{
	            	loadImages(new String[]{imgName});
	            	img = mediaPool.get(imgName+".png");
	            }
	           	
	           
	           	Rect	rectSrc = new Rect(fx*frameW, fy*frameH,
	   										(fx+1)*frameW, (fy+1)*(frameH));
	 
	           	Rect  rectDest= new Rect(x, y, x+frameW, y+frameH);
	           	
	           	g.drawBitmap(img, rectSrc,rectDest, mPaint);
	}
    
    public int getFrameWidth(String imgName)
    {
           	int[] data = (int[])frameData.get(imgName);
            return data[0];
    }
    public int getFrameHeight(String imgName)
    {
           	int[] data = (int[])frameData.get(imgName);
            return data[1];
    }

	/**
	 * Splits on every comma and keeps empty fields: "a,,b" gives ["a","","b"] and "a," gives
	 * ["a",""].
	 */
	public static String[] getParams(String param) {
		int cnt = 0;
		for (int i = 0; i < param.length(); i++) {
			if (param.charAt(i) == ',')
				cnt++;
		}
		String[] tmp = new String[cnt + 1];
		String p = param;
		for (int i = 0; i <= cnt; i++) {
			int pos = p.indexOf(',');
			if (pos == -1)
				pos = p.length();
			tmp[i] = p.substring(0, pos);
			if (i != cnt)
				p = p.substring(pos + 1);
		}
		return tmp;
	}
	public void fillRect(int x, int y, int w, int h) 
	{
		mPaint.setStyle(Paint.Style.FILL );
		g.drawRect(new Rect(x,y,x+w,y+h),mPaint);
	}
	public void drawRect(int x, int y, int w, int h) 
	{
		mPaint.setStyle(Paint.Style.STROKE );
		// Insets by half the stroke so the outline stays inside w×h: with stroke 2, x=0 and w=10,
		// it spans 1 to 9. A hairline stroke of 0 uses 0.5.
		float f = mPaint.getStrokeWidth() * 0.5f;
		if(f==0)f=0.5f;
		g.drawRect(new RectF(x+f,y+f,x+w-f,y+h-f),mPaint);
	}
	public void fillRoundRect(int x, int y, int w, int h, int cornerX, int cornerY) {
		mPaint.setStyle(Paint.Style.FILL);
		g.drawRoundRect(new RectF(x,y,x+w,y+h), cornerX, cornerY, mPaint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2, mPaint);
	}

	public int getGameAction(int KEY_CODE) 
	{
		 // number keys 2/4/6/8 map to directions, 5 and enter to fire; other keys pass through
		 int gameAction = KEY_FIRE;
		 switch (KEY_CODE) {
		     case KEY_Num5:
		     case KeyEvent.KEYCODE_ENTER:
		         gameAction = KEY_FIRE;
		         break;
		     case KEY_Num8:
		         gameAction = KEY_DOWN;
		         break;
		     case KEY_Num2:
		         gameAction = KEY_UP;
		         break;
		     case KEY_Num4:
		         gameAction = KEY_LEFT;
		         break;
		     case KEY_Num6:
		         gameAction = KEY_RIGHT;
		         break;
		     default:
		         // Unmapped codes are returned unchanged; KEY_Num8 (15), for example, becomes
		         // KEY_DOWN (20).
		         gameAction = KEY_CODE;
		         break;
		 }
		 return gameAction;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

			  synchronized(mSurfaceHolder)
			  {
				
				keyPressed(keyCode);
				isKeyPressed = true;
			  }
			  // Returning false lets the key go on to other handlers, while onKeyUp reports its
			  // events as handled.
			  return false;
	}
	
	/**
	 * Empty here; onKeyDown calls it while holding the surface holder.
	 */
	protected synchronized void keyPressed(int keyCode) 
	{
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

			  synchronized(mSurfaceHolder)
			  {
				keyReleased(keyCode);
			  }
			  return true;
	}

	protected synchronized void keyReleased(int keyCode) 
	{
	
	}
	
	/**
	 * DOWN clears the move position to -1 and records the start point; it alone calls
	 * pointerPressed. UP clears the move position again, so a finished touch is not read as a
	 * drag. Other actions only update the move position.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if(action==MotionEvent.ACTION_UP)
		{
			tmoveX = -1;
			tmoveY = -1;
		}
		else if(action!=MotionEvent.ACTION_DOWN)
		{
			tmoveX = (int)event.getX();
			tmoveY = (int)event.getY();
		}
		else 
		{
			int touchX = (int)event.getX();
			int touchY = (int)event.getY();
			tmoveX = -1;
			tmoveY = -1;
			_tmoveX = touchX;
			_tmoveY = touchY;
			// Only ACTION_DOWN calls pointerPressed, and it does so under the same lock paintState
			// uses.
			synchronized(mSurfaceHolder)
			{
				pointerPressed(touchX, touchY);
			}
		}
		
		return true;
	}
	
	
	protected synchronized void pointerPressed(int touchX, int touchY)
	{
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) 
	{
    
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// paused follows surface availability: false once the surface exists, true after it is
		// destroyed.
		paused = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		paused = true;

	}
	
	
	/**
	 * Empty here; paint calls it each frame after setting g.
	 */
	public void paintSwitch(){};
	
	public int getCanvasWidth()
	{
		return getWidth();
	}
	public int getCanvasHeight()
	{
		return getHeight();
	}
	
}
