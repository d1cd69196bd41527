/*
 * Plays one audio source given as EXTRA_URL, in practice the path DownloaderService saved, through
 * a MediaPlayer on the music stream. Each start command releases any earlier player, builds a new
 * one, sets the source and prepares it. onPrepared starts playback and onCompletion releases the
 * player. onDestroy stops and releases whatever player is still held.
 */
package com.ixralio.chinese.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import com.ixralio.chinese.R;
import com.ixralio.chinese.util.BroadcastUtil;

import java.io.IOException;

public class SpeechService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener
{
	public static final String	EXTRA_URL				= "EXTRA_URL";
	private MediaPlayer			player;
	private String				mUrlToPlay;
	private Handler				mHandler				= new Handler();

	public SpeechService()
	{

	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		if (intent == null)
			return START_STICKY_COMPATIBILITY;

		mUrlToPlay = intent.getStringExtra(EXTRA_URL);

		// An empty value starts nothing, yet the service still returns START_STICKY.
		if (!mUrlToPlay.isEmpty())
		{
			// A new player is built on every start; an earlier one is released first.
			initPlayer();
			playSong();
		}
		return START_STICKY;
	}

	void notifyPlaylistCreated(final int initPlaySelectionPosition)
	{
	}

	private void initPlayer()
	{
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setLooping(false);
		player.setVolume(100, 100);
	}

	void playSong()
	{
		if (player.isPlaying())
		{
			player.stop();
			player.reset();
		}

		// setDataSource failures are only logged; prepare still runs afterwards and reports the
		// error as a toast.
		try
		{
			player.setDataSource(mUrlToPlay);

		}
		catch (final IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (final SecurityException e)
		{
			e.printStackTrace();
		}
		catch (final IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}

		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);

		try
		{
			// prepare blocks the calling thread, here the service's main thread, until the source
			// is ready.
			player.prepare();
		}
		catch (final IllegalStateException e)
		{
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			BroadcastUtil.broadcastToastMessage(this, getString(R.string.error_occured));
		}
	}

	@Override
	public void onDestroy()
	{
		if (player != null)
		{
			try
			{
				// isPlaying can throw IllegalStateException for a player in an invalid state;
				// catching it lets release still run.
				if (player.isPlaying())
					player.stop();
			}
			catch (final IllegalStateException ignore)
			{

			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPrepared(final MediaPlayer mp)
	{
		// Keeps the field pointing at the player that became ready, normally the same instance
		// initPlayer built.
		player = mp;
		player.start();
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent)
	{
	}

	@Override
	public IBinder onBind(final Intent intent)
	{
		return null;
	}

	@Override
	public void onCompletion(final MediaPlayer mp)
	{
		// Frees the player after one pass, since looping is off; the next start command builds a
		// fresh one.
		mp.release();
	}
}
