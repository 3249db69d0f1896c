/*
 * Measures text as fixed-width: every character counts char_width units, which starts at zero.
 */
package com.pritara.iGameResortTycoon;

public class Font {

    public int
        char_width = 0;
	
   /**
    * Multiplies the length by char_width, so three characters at width 16 give 48.
    */
   public int stringWidth(String txt){
	   return this.char_width * txt.length();
   }
   
   public int charWidth(char c){
	   return this.char_width;
   }
}
