/*
 * Builds one button per title from the string array, wiring a tap to play and a long press to
 * setAsRingtone, both using the button's index into titles and sounds. Only one MediaPlayer is
 * held at a time: play and stop share the player and playing fields, with playing at -1 when
 * nothing sounds. Leaving the screen stops playback through onPause.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ringtones: a tap on a title plays its sound (a tap on the one playing stops it), a long press
 * copies the sound into the media store and makes it the phone's default ringtone.
 */
public class MainActivity extends Activity {

	/** One sound for each title of the ringtone_titles array, in the same order. */
	int[] sounds = { R.raw.tone1, R.raw.tone2 };
	/**
	 * Filled in onCreate; every index valid here must also be valid in sounds, since both arrays
	 * are read with the same index.
	 */
	String[] titles;
	MediaPlayer player;
	/**
	 * Index of the sound now playing, or -1 when none; play compares a tapped index against it to
	 * turn a second tap on the same title into a stop.
	 */
	int playing = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringtones);

		LinearLayout list = (LinearLayout) findViewById(R.id.ringtoneList);
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		titles = getResources().getStringArray(R.array.ringtone_titles);
		for (int i = 0; i < titles.length; i++) {
			// Copied to a final local so each listener keeps its own button's index rather than
			// the loop variable.
			final int index = i;
			Button btnTone = new Button(this);
			btnTone.setTypeface(tf);
			btnTone.setText(titles[i]);
			btnTone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					play(index);
				}
			});
			btnTone.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					setAsRingtone(index);
					// Returning true consumes the long press, so the click listener does not also
					// start playback.
					return true;
				}
			});
			list.addView(btnTone);
		}
	}

	void play(int index) {
		// Read before stop() resets playing to -1; with tone 1 playing, tapping 1 stops it and
		// plays nothing, while tapping 0 stops 1 and starts 0.
		boolean wasPlaying = index == playing;
		stop();
		if (!wasPlaying) {
			player = MediaPlayer.create(this, sounds[index]);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases the player and clears playing at the end, so the next tap on the
					// same title plays it again instead of being read as a stop.
					stop();
				}
			});
			player.start();
			playing = index;
		}
	}

	void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Reset even when no player exists, so playing is -1 whenever player is null.
		playing = -1;
	}

	void setAsRingtone(int index) {
		// Android 6 and later ask the user for the write-settings permission first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
			startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri
					.parse("package:" + getPackageName())));
			// Nothing is written in this case; the user has to long-press again after granting the
			// permission.
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, titles[index]);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, titles[index] + ".wav");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		// A new media store row marked as a ringtone; its content is copied from the raw resource
		// next, and the returned uri then becomes the default ringtone.
		Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		try {
			InputStream is = getResources().openRawResource(sounds[index]);
			OutputStream os = getContentResolver().openOutputStream(uri);
			Utils.CopyStream(is, os);
			is.close();
			os.close();
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
			Toast.makeText(this, getResources().getString(R.string.ringtone_set) + ": " + titles[index],
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Releases the player whenever the activity leaves the foreground, so no sound keeps
		// playing behind another screen.
		stop();
		super.onPause();
	}
}
