/*
 * Robolectric tests of MainActivity's list of ringtone buttons and of Utils.CopyStream. Each test
 * gets a fresh activity from setUp, whose media info provider gives every sound a length, so the
 * shadow player can play. A tap is checked through the activity's player and playing fields. A
 * long press is checked under both answers to the write-settings permission: copying the sound
 * into the media store and making it the default ringtone, or opening the system settings page and
 * writing nothing.
 */
package db.saibaba.ringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

	/**
	 * Kept beside the activity so a test can drive its lifecycle, as the pause in the first test
	 * does.
	 */
	ActivityController<MainActivity> controller;
	MainActivity screen;
	LinearLayout list;

	/** The user's answer to the write-settings permission. */
	private void writeSettings(int mode) {
		AppOpsManager appOps = (AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE);
		// The mode is set for this process's uid and the app's own package, so it is the answer
		// the activity under test gets.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(), mode);
	}

	@Before
	public void setUp() {
		// Every data source gets a duration of 800 ms and a preparation delay of 0, so a started
		// sound counts as playing at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(800, 0));
		// setup() takes the activity through create, start and resume, so the list is built and
		// its buttons are clickable.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		screen = controller.get();
		list = screen.findViewById(R.id.ringtoneList);
	}

	@Test
	public void listsBothTitlesAndATapPlaysWhileASecondTapStops() {
		String[] titles = screen.getResources().getStringArray(R.array.ringtone_titles);
		assertEquals(2, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((Button) list.getChildAt(i)).getText().toString());
		}
		// Tap 0 plays sound 0. Tap 1 switches to sound 1, which still plays. A second tap on 1
		// stops it and drops the player. Tap 0 plays again, and pausing the activity drops that
		// player too.
		list.getChildAt(0).performClick();
		assertTrue(screen.player.isPlaying());
		list.getChildAt(1).performClick();
		assertEquals(1, screen.playing);
		assertTrue(screen.player.isPlaying());
		list.getChildAt(1).performClick();
		assertNull(screen.player);
		list.getChildAt(0).performClick();
		controller.pause();
		assertNull(screen.player);
	}

	@Test
	public void setAsRingtoneCopiesTheSoundIntoTheMediaStoreAndMakesItTheDefault() throws Exception {
		writeSettings(AppOpsManager.MODE_ALLOWED);
		list.getChildAt(1).performLongClick();
		// The default is read back from the system settings, so a missing default makes the stream
		// open below fail rather than pass.
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
		assertArrayEquals(screen.getResources().openRawResource(R.raw.tone2).readAllBytes(),
				screen.getContentResolver().openInputStream(ringtone).readAllBytes());
		// Only the first insert is checked; it must mark the audio row as a ringtone.
		assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues()
				.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Three Chimes"));
	}

	@Test
	public void withoutThePermissionItOpensTheSettingsScreenAndSetsNothing() {
		writeSettings(AppOpsManager.MODE_ERRORED);
		list.getChildAt(0).performLongClick();
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
		// A package: URI with the app's own name, so the settings screen opens for this app.
		assertEquals("package:db.saibaba.ringtone", settings.getDataString());
		assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
		// No ringtone value may have been written to the system settings.
		assertFalse(Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE) != null);
	}

	@Test
	public void copyStreamCopiesMoreThanOneChunkWhole() throws Exception {
		byte[] data = new byte[3000];
		// A fixed seed gives the same 3000 bytes each run, so a failing copy fails the same way
		// again.
		new Random(1).nextBytes(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}
}
