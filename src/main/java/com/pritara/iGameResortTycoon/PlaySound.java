/*
 * Plays sound resources from sounds with one MediaPlayer for each index. playSound releases any
 * earlier player for that index, creates and starts a new one, and records the index for
 * stopSound. releaseAllSound stops and releases every player that exists.
 */
package com.pritara.iGameResortTycoon;

import android.content.Context;
import android.media.MediaPlayer;

public class PlaySound implements Constants
{
	MediaPlayer[] players = new MediaPlayer[sounds.length];

	Context context;

	int old_id = -1;

	public PlaySound(Context context)
	{
		this.context = context;
	}

	void playSound(int id, int count, Context cxt)
	{
		try
		{
			if (id < 0)
				return;
			// Releases the old player first so that replaying a sound does not keep the previous
			// player open.
			if (players[id] != null)
				players[id].release();
			players[id] = MediaPlayer.create(cxt, sounds[id]);
			old_id = id;
			players[id].start();
		}catch (Exception e) {}
	}
	public void releaseAllSound()
	{
		for (int i = 0; i < players.length; i++)
		{
			if (players[i] == null)
				continue;
			players[i].stop();
			players[i].release();
		}
	}


	void stopSound()
	{
		try
		{
			// Stops only the most recently started sound and keeps its player for the next
			// playSound call to release.
			if (old_id < 0)
				return;
			if (players[old_id] != null)
			{
				players[old_id].stop();
			}
		}catch (Exception e) {}
	}
}
