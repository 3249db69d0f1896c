/*
 * Pairs a string with an integer color and an integer position.
 */
package com.pritara.iGameResortTycoon;

public class myString
{
	public  int color = 0;
	public  int pos = 0;
	
	public  String str = "";
	
	public myString(int c,String st,int i)
	{
		color = c;
		str = st;
		pos = i;
	}
}
