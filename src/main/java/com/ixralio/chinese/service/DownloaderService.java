/*
 * Downloads spoken audio for a text from a speech API URL built by Constants and saves it in the
 * external sound folder as the text plus the sound extension. It then passes the saved path to
 * SpeechService for playback. onStartCommand validates the intent and checks that the target path
 * stays inside that folder. An AsyncTask then creates the file on the main thread, streams the
 * response into it in the background, and back on the main thread either starts SpeechService or
 * deletes the file. Progress reaches the user as toast broadcasts through BroadcastUtil.
 */
package com.ixralio.chinese.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.R;
import com.ixralio.chinese.activity.ResultActivity;
import com.ixralio.chinese.util.BroadcastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DownloaderService extends Service
{
	private String		mText;
	public static final String	TAG	= "DownloadService";
	public static final String	EXTRA_FILE_TO_DOWNLOAD	= "EXTRA_FILE_TO_DOWNLOAD";
	public static final String	EXTRA_FILE_SAVE_AS_NAME	= "EXTRA_FILE_SAVE_AS_NAME";

	@Override
	public IBinder onBind(final Intent intent)
	{
		return null;
	}

	/**
	 * Set by each start command and read in onPreExecute, which execute() runs at once on the same
	 * thread, so each task builds the file name of its own command.
	 */
	private String	fileName;
	private final int	TIMEOUT_CONNECTION	= 50000;
	private final int	TIMEOUT_SOCKET		= 300000;

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		super.onStartCommand(intent, flags, startId);

		// A null intent (redelivery after process restart) or empty text yields
		// START_STICKY_COMPATIBILITY, with no work.
		if (intent == null)
			return START_STICKY_COMPATIBILITY;

		this.mText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (mText == null || mText.length() == 0)
			return START_STICKY_COMPATIBILITY;

		// The target name is the raw text plus Constants.FILE_SOUND_EXT, so any path characters in
		// the text become part of the file path.
		fileName = mText + Constants.FILE_SOUND_EXT;

		final File soundFolder = new File(Constants.APP_EXTERNAL_DIR_SOUND);
		// A text such as "../x" would resolve to a path outside the sound folder; isInsideFolder
		// rejects that and no task starts.
		if (!isInsideFolder(soundFolder, new File(soundFolder, fileName)))
			return START_STICKY_COMPATIBILITY;

		new AsyncTask<Void, Void, Boolean>()
		{
			private File	file;
			// Taken now, so a later start command cannot change the text this task downloads.
			private final String	text	= mText;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				File saveToFolder = new File(Constants.APP_EXTERNAL_DIR_SOUND);
				if (!saveToFolder.exists())
					saveToFolder.mkdirs();

				file = new File(saveToFolder, fileName);
				try
				{
					// If the file already exists this returns false and leaves it, and the
					// FileOutputStream opened later overwrites its content.
					file.createNewFile();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				BroadcastUtil.broadcastToastMessage(getBaseContext(), "Downloading");

			}

			@Override
			protected Boolean doInBackground(final Void... params)
			{
				final long startTime = System.currentTimeMillis();

				try
				{
					final URL url = new URL(Constants.getChineseSpeechApiURL(text));
					Log.e("Chinese Sound URL", url.toString());
					final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setInstanceFollowRedirects(true);
					connection.setDoOutput(true);

					connection.connect();

					final InputStream connectionStream = connection.getInputStream();

					// create a buffer...
					final BufferedInputStream inStream = new BufferedInputStream(connectionStream, 5 * 1024);
					final FileOutputStream outStream = new FileOutputStream(file);
					final byte[] buff = new byte[5 * 1024];

					int len;
					// Copies in chunks of up to 5 KB until read returns -1 at end of stream; len
					// may be smaller than the buffer, hence write(buff, 0, len).
					while ((len = inStream.read(buff)) != -1)
					{
						outStream.write(buff, 0, len);
					}

					outStream.flush();
					outStream.close();
					inStream.close();

					Log.i(TAG, "download completed in " + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
					// True only after the whole stream was written; any exception on the way falls
					// through to the false below.
					return true;
				}
				catch (final MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (final IOException e)
				{
					Log.e("Error", String.valueOf(e.getMessage()));
				}
				catch (final Exception e)
				{

				}
				return false;
			}

			@Override
			protected void onPostExecute(final Boolean result)
			{
				if (result)
				{
					BroadcastUtil.broadcastToastMessage(getBaseContext(), "Download completed!");

					final Intent intent = new Intent(DownloaderService.this, SpeechService.class);
					// The local file path goes in as EXTRA_URL, which SpeechService hands to
					// MediaPlayer.setDataSource.
					intent.putExtra(SpeechService.EXTRA_URL, file.toString());
					startService(intent);
				}
				else
				{
					// Removes the empty or partial file created in onPreExecute.
					file.delete();

					BroadcastUtil.broadcastToastMessage(getBaseContext(), "Download failed! Please try again later.");
				}
			}
		}.execute();
		// The download runs on the AsyncTask regardless.
		return START_STICKY;
	}

	/**
	 * Builds a notification that opens ResultActivity on API level 11 and above, then plays the
	 * default notification sound on every level; every exception in either step is swallowed.
	 */
	private void showNotification(final String title, final String message)
	{
		final Intent intent = new Intent(this, ResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		final PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			try
			{
				final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				builder.setContentTitle(title);
				builder.setContentText(message);
				builder.setContentIntent(pIntent);
				builder.setSmallIcon(R.drawable.ic_launcher);
				@SuppressWarnings("deprecation")
				final Notification notificaiton = builder.build();
				// Assigns rather than ORs, so the builder's flags are replaced by auto-cancel
				// alone and a tap dismisses the notification.
				notificaiton.flags = Notification.FLAG_AUTO_CANCEL;
				final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The id is random in 10..99, so separate notifications usually stay apart, but
				// two can share an id and the later one replaces the earlier.
				notificationManager.notify(getRandomNumber(), notificaiton);
			}
			catch (final Exception e)
			{
			}
		}
		try
		{
			final Uri soundNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), soundNotification);
			ringtone.play();
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before the prefix test. The trailing
	 * separator keeps a folder "/a/sound" from matching "/a/soundX/f". Any IOException while
	 * resolving counts as outside.
	 */
	private static boolean isInsideFolder(final File folder, final File file)
	{
		try
		{
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (final IOException e)
		{
			return false;
		}
	}

	/**
	 * nextInt(90) yields 0..89, so with min 10 the result lies in 10..99.
	 */
	int getRandomNumber()
	{
		final int min = 10;
		final int max = 100;
		final Random generator = new Random();
		return min + generator.nextInt(max - min);
	}
}
