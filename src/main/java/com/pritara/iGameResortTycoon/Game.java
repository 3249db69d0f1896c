/*
 * Runs the resort game as a full-screen Android activity. onCreate reads every text section of the
 * String.txt asset into the GameView from the main layout and links the view back to this
 * activity. It then starts the view fresh, or through doStart_2 when state is being restored. The
 * view sits in a static field; destroyApp releases its sounds, clears it, stops the shared
 * GameView.task and finishes the activity. onDestroy also releases sound and ignores any failure.
 */
package com.pritara.iGameResortTycoon;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;
import java.util.Vector;

public class Game extends Game_Camangi
{
	/**
	 * Static, so one view is shared across Activity instances until destroyApp sets it to null.
	 */
	private static GameView view;
	
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		Log.w(this.getClass().getName(), "onCreate");
		
		// Android requires window features to be requested before setContentView below, or it
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setContentView(R.layout.main);
		view = (GameView) findViewById(R.id.main);
		view.allStrings = loadAllStrings();
		
		view.setGame(this);
		
		// A null bundle means a fresh launch; a non-null one means the activity is being
		// recreated, which takes the doStart_2 path instead of doStart.
		if(savedInstanceState == null)
		{
			view.doStart();
			Log.w(this.getClass().getName(), "savedInstanceState is null");
		}
		else
		{
			view.doStart_2();
			Log.w(this.getClass().getName(), "savedInstanceState is nonnull");
		}
	}
    
    
    @Override
    protected void onStart() 
    {
    	super.onStart();
    }

	@Override
    protected void onResume() 
    {
    	Log.w(this.getClass().getName(), "onResume");
    	super.onResume();
    }


	@Override
	protected void onPause() 
	{	
		super.onPause();
		Log.w(this.getClass().getName(), "onPause");
	}


	@Override
	protected void onDestroy() 
	{
		Log.w(this.getClass().getName(), "onDestroy");
		super.onDestroy();
		try{
			view.audio.releaseAllSound();
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.w(this.getClass().getName(), "SIS called");
	}


	public void destroyApp(boolean b)
	{
		Log.w(this.getClass().getName(), "destroyApp(boolean b)");
		try{
			if(view!=null)
			{
				view.audio.releaseAllSound();
				view = null;
			}
			// task is a static GameView field, so it is stopped and cleared even when view was
			// already null.
			if(GameView.task!=null)
			{
				GameView.task.stop();
				GameView.task = null;
			}
		}
		catch(Exception e)
		{
			Log.w(this.getClass().getName(), "onDestroy err:" + e.toString());
		}
		// Runs whether or not the cleanup above failed, because any exception there is caught and
		// logged.
		finish();
	}

	/**
	 * Splits String.txt into sections by header lines containing "//" and returns one String array
	 * per section, in file order. GameCanvas.loadStrings picks a section by the header's position
	 * in its own list.
	 */
	public String[][] loadAllStrings()
	{
		 Vector allVector = new Vector();
		 Vector strVector = new Vector();
		 InputStream is = null;
		 int strMaxLen = 2000,keywordCounter = 0;
		 try{
			 
			is = this.getAssets().open("String.txt");
			byte[] buff = new byte[strMaxLen];
			int ch = 0,index = 0,readCounter = 0;
			// Reading also ends once a single line reaches strMaxLen (2000) bytes, and the rest of
			// the file is left unread.
			while((ch = is.read()) != -1 && index < buff.length )
			{
				readCounter++;
				// line breaks and NUL bytes are not stored
				if((byte)ch!='\n' && (byte)ch!='\r' && (byte)ch!=0)
				{
					buff[index] = (byte)ch;
					index++;
				}
				// Only '\r' ends a line, so a final line without one is never added; '\n' is
				// skipped, which lets CRLF files work.
				if((byte)ch=='\r')
				{	
					// Decoded with the platform default charset.
					String tempString = new String(buff,0,index);
					// a "//" line marks a section; from the second one on, the previous section is stored
					if(tempString.indexOf("//")!=-1)
					{
						keywordCounter++;
						// The first header only starts collecting, so any lines before it join the
						// first section. Each later header closes the current section, so a
						// section is stored only if another header follows it.
						if(keywordCounter>=2)
						{
							allVector.addElement(strVector);
							strVector = new Vector();
						}
					}
					else strVector.addElement(tempString);
					index = 0;
					buff = new byte[strMaxLen];
				}
	        }
			
		}catch(Exception e){	}
		finally
		{
			try{
				if(is!=null)
					is.close();
			}catch (Exception e) {
			}
		}
		// Turns the Vector of Vectors into a ragged array; txtStr[0] holds the lines after the
		// first header.
		String[][] txtStr = new String[allVector.size()][];
		for(int i = 0;i<txtStr.length;i++)
		{
			Vector strVector1 = (Vector)allVector.elementAt(i);
			txtStr[i] = new String[strVector1.size()];
			strVector1.copyInto(txtStr[i]);
		}
		return txtStr;
	}

	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // all key events are consumed here
	        return true;
	    }
}
