/*
 * Records the latest touch point and tests it against rectangles.
 */
package com.pritara.iGameResortTycoon;

/**
 * The last touch. set records it and marks it pending; the next paint pass reads it and clears
 * isPending.
 */
public class Mouse
{
	/**
	 * Starting at -1 keeps in() false for any rectangle at a non-negative origin until the first
	 * set.
	 */
	public int x = -1;
	public int y = -1;
	public boolean isPending = false;

	public void set(int x, int y)
	{
		this.x = x;
		this.y = y;
		isPending = true;
	}

	/**
	 * True when the recorded point lies in the rectangle; the right and bottom edges are outside.
	 */
	public boolean in(int x, int y, int w, int h)
	{
		return this.x >= x && this.x < x + w && this.y >= y && this.y < y + h;
	}
}
