/*
 * Stores game settings and save slots for the Android app. Settings live in SharedPreferences as
 * one comma-joined list of integers, and each save slot is a private file named scoreName plus the
 * slot id, holding raw bytes. readRecords must run before readStore, writeStore or setSetting,
 * because it opens the preferences and editor those methods use. setSetting changes the in-memory
 * Settings array and then rewrites the whole list. A slot counts as present when loading it gives
 * a non-empty byte array.
 */
package com.pritara.iGameResortTycoon;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ScoreStore implements Constants{

	private Context context = null;
	SharedPreferences store = null;
	SharedPreferences.Editor editor = null;
	
	public int modeC = 0;
	public int listNum = 0;
	public int dataC = 0;
	public int[][] ranksScore;
	public int[] Settings = null;
	public int settingNum = 0;
	
	public boolean isFirstLaunch = false;
	
	GameCanvas canvas;
	public ScoreStore(GameCanvas c, int dataNum,int settingnum){
		canvas = c;
		context = c.mContext;
		
		dataC = dataNum;
		settingNum = settingnum;
		
		Settings = new int[settingNum];
	}
	
	// sorts the array in place, largest first
	private int[] sortInt(int[] a){
		for (int j = 0; j < a.length; j++){
  			for (int i = 0; i < j; i++){
  				if (a[j]>a[i]){
  					int t = a[j];
  					a[j] = a[i];
  					a[i] = t;
  				}
  			}
  		}  		
  		return a;  		
	}

	public void readRecords()
	{
		try{
			store = context.getSharedPreferences(scoreName, Context.MODE_PRIVATE);
			editor = store.edit();
			
			// On a fresh install the flag is absent, so this reads false; seeding settingNum
			// zeros, e.g. "0,0,0" for 3, makes the following readStore return an array of that
			// length.
			if (!(store.getBoolean("isFirstLaunch", false))){
				isFirstLaunch = true;
				editor.putBoolean("isFirstLaunch", true);
				
				String tempStr = "0";
				for(int j = 0; j < settingNum-1; j++)
					tempStr += ",0";
				
				editor.putString("Settings", tempStr);
				editor.commit();
			}
			
			// This replaces the array built in the constructor; readStore returns null when
			// parsing fails, and the loop's exception is then swallowed.
			Settings = readStore("Settings");
			
			for(int i = 0; i < Settings.length; i++)
				System.out.println("i Settings:"+i+" "+Settings[i]);
		}
		catch (Exception e)
		{ }
	}
	
	public void closeStore(){
	}	
	
	public void SaveData(int id,byte[] data)
	{
		try (FileOutputStream store = context.openFileOutput(scoreName+id, Context.MODE_PRIVATE))
		{
			DataOutputStream storeDS = new DataOutputStream(store);
			storeDS.write(data);
				
			storeDS.close();
		}
		catch(Exception e)
		{
			System.out.println("SaveData err:"+e.toString());
		}
	}
	
	public byte[] LoadData(int id)
	{
		byte[] re = null;
		try
		{
			FileInputStream store = context.openFileInput(scoreName+id);
		
			DataInputStream storeDS = new DataInputStream(store);
			
			// The buffer is sized from available(); a missing file throws before this, leaving the
			// result null.
			re = new byte[storeDS.available()];
			storeDS.read(re);

			storeDS.close();
		}
		catch(Exception e)
		{
			System.out.println("LoadData err:"+e.toString());
		}
		
		return re;
	}
	
	public boolean CheckData(int id){
		// True only for a slot file that exists and holds at least one byte.
		boolean isExist = false;
		byte[] b = LoadData(id);
		if (b!= null && b.length > 0){
			isExist = true;
		}
		
		return isExist;
	}
	
	// always written under the "Settings" key
	public void writeStore(String target, int[] params){
		try{
			// An empty params array throws here and is swallowed, so nothing is written.
			String paramStr = "" + params[0];
			for(int i = 1; i < params.length; i++)
				paramStr += "," + params[i];
				
			editor.putString("Settings", paramStr);	
			editor.commit();
		}
		catch (Exception e)
		{ }
	}
	
	public int[] readStore(String target)
	{
		int[] params = null;
		try{
			// A missing key reads as "0" and parses to a one-element array; any non-numeric piece
			// makes the method return null.
			String[] paramStr = GameCanvas.getParams(store.getString(target, "0"));
			
			params = new int[paramStr.length];
			for(int i = 0; i < params.length; i++)
				params[i] = Integer.parseInt(paramStr[i]);
		} catch (Exception e){
			System.out.println("readStore err:"+e.toString());
		}
		return params;
	}
	
	public void setSetting(int j, int prog){
		try{
			// An index outside settingNum throws and is swallowed before anything is written.
			Settings[j] = prog;
			writeStore("Settings", Settings);
		}
		catch (Exception e)
		{ }
	}
	
	public boolean isIdSaved(int cId){
		return CheckData(cId);
	}
}
