/*
 * Activity base for Game; its onCreate only forwards to Activity.
 */
package com.pritara.iGameResortTycoon;

import android.app.Activity;
import android.os.Bundle;

public class Game_Camangi extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
