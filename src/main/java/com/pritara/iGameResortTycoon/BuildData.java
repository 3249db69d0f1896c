/*
 * Plain record of one map cell's building fields, defaulting to -1 or false; toString prints five
 * of them separated by spaces.
 */
package com.pritara.iGameResortTycoon;

public class BuildData {
	public boolean isBuilding=false;
	public int bu0=-1;
	public int bu1=-1;		
	public int imgId=-1;
	public int buType=-1;
	public int buOwner=-1;
	public int buFloor=-1;
	
	public String toString(){
		return ""+bu0+" "+bu1+" "+buType+" "+buOwner+" "+buFloor;
	}
}
