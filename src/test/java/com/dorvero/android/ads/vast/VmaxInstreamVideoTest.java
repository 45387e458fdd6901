/*
 * Exercises an in-stream video ad inside a Robolectric activity: setUp registers a controller with
 * tracking and error URLs tagged with this instance's ad id and builds the video with a 5-second
 * close delay, and play() reports the player prepared with a chosen duration. Each test then
 * drives the video through taps, seeks, errors, time-outs or a configuration change and checks the
 * visible controls, the player state, the listener calls collected in heard, and which tracking
 * URLs reached the server's request log. Each instance gets its own ad number, so requests logged
 * by earlier tests cannot satisfy a later check.
 */
package com.dorvero.android.ads.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvero.android.ads.api.VastAdController;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.AdCustomizer;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.common.vast.model.VastAdModel;
import com.dorvero.android.ads.common.vast.registry.VastAdRegistry;
import com.dorvero.android.ads.exception.VmaxAdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import adserver.AdServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class VmaxInstreamVideoTest {

	/**
	 * Static so the count survives the new instance JUnit creates for each test; ad becomes ad1,
	 * ad2 and so on in creation order.
	 */
	static int ads;
	final String ad = "ad" + ++ads;
	/**
	 * Listener calls in order, as strings such as close, end false 0 or error 1008, with off main
	 * appended to errors reported away from the main thread.
	 */
	final List<String> heard = new ArrayList<String>();
	Activity activity;
	VmaxAdView adView;
	VmaxInstreamVideo video;
	View root;
	ShadowVideoView player;

	@Before
	public void setUp() throws Exception {
		AdServer.ensureRunning();
		activity = Robolectric.setupActivity(Activity.class);
		adView = new VmaxAdView(activity, "spot", VmaxAdView.UX_INTERSTITIAL);
		activity.setContentView(adView);
		adView.setAdListener(new VmaxAdListener() {
			public void onAdReady(VmaxAdView view) {
			}

			public void onAdMediaEnd(boolean completed, long percentage) {
				heard.add("end " + completed + " " + percentage);
			}

			public void onAdError(VmaxAdError error) {
				// The thread check makes an error delivered off the main thread fail the
				// exact-list assertions.
				heard.add("error " + error.getErrorCode() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
			}

			public void onAdClose() {
				heard.add("close");
			}
		});
		// Each of the eight events gets a single URL naming that event, so fired can tell them
		// apart.
		Map<String, List<String>> tracking = new HashMap<String, List<String>>();
		for (String event : new String[] { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "pause",
				"resume", "close" }) {
			tracking.put(event, Arrays.asList(url(event)));
		}
		// Keyed by the spot id followed by the view's hash, matching the adSpotId given to the
		// video below.
		VastAdRegistry.getInstance().getAdControllerMap().put("spot" + adView.getHash(), new VastAdController(adView,
				new VastAdModel("https://example.com/advertiser", tracking, Arrays.asList(url("error")))));
		Bundle params = new Bundle();
		params.putString("adSpotId", "spot");
		params.putString("close_delay", "5");
		params.putString("video_url", "http://localhost:8765/ad.mp4");
		video = new VmaxInstreamVideo(activity, params, adView, new AdCustomizer());
		adView.addView(video);
		// The video's first child holds the layout; lookups start here, and this is the view that
		// changes parent in full screen.
		root = video.getChildAt(0);
		// The shadow lets tests set the duration, read the player state and call its prepared,
		// completion and error listeners by hand.
		player = shadowOf((android.widget.VideoView) view("vmaxAdPlayer"));
	}

	private String url(String event) {
		return "https://a.adserver.example/track?ad=" + ad + "&e=" + event;
	}

	private boolean fired(String event) {
		// Matches a logged line of the form GET path?query; the host of the tracking URL is not
		// part of it.
		return AdServer.requests.contains("GET /track?ad=" + ad + "&e=" + event);
	}

	private View view(String name) {
		// Ids are resolved from resource names at run time and searched for below root.
		return root.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	/** Prepares the player of a video of the given length and lets it start. */
	private void play(int durationMs) throws Exception {
		// Must come first, since the prepared listener is read from the shadow afterwards; a
		// MediaPlayer given media info of the same length is then prepared and handed to that
		// listener.
		video.preparePlayer();
		player.setDuration(durationMs);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource("http://localhost:8765/ad.mp4");
		mediaPlayer.prepare();
		player.getOnPreparedListener().onPrepared(mediaPlayer);
		// Runs the main-looper work queued so far, so playback has begun when play returns.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void preparedPlaybackStartsAndShowsTheTimeLeft() throws Exception {
		play(30000);
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		// 30000 ms shows as 00:30, minutes and seconds.
		assertEquals("00:30", text("progressCount"));
		Loop.until(() -> fired("start"));
		// 3725000 ms is 1 h 2 min 5 s, so after one more second of looper time the display gains
		// an hour field.
		player.setDuration(3725000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("01:02:05", text("progressCount"));
	}

	@Test
	public void theSkipCountdownCountsDownThenSkipClosesTheAd() throws Exception {
		play(30000);
		assertEquals(View.VISIBLE, view("skipdelayLayout").getVisibility());
		// The countdown text is a number with an s suffix; trimming and removing the s leaves the
		// seconds.
		int first = Integer.parseInt(text("tv_skip_text").trim().replace("s", ""));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(Integer.parseInt(text("tv_skip_text").trim().replace("s", "")) < first);
		assertEquals(View.GONE, view("skipLayout").getVisibility());
		// Advancing by the first value shown, on top of the two seconds already passed, lets the
		// countdown run out and swap the delay layout for the skip control.
		ShadowLooper.idleMainLooper(first, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, view("skipLayout").getVisibility());
		assertEquals(View.GONE, view("skipdelayLayout").getVisibility());
		view("skipLayout").performClick();
		// Skipping reports close before an uncompleted media end at 0 percent and suspends the
		// player.
		assertEquals(Arrays.asList("close", "end false 0"), heard);
		assertEquals(ShadowVideoView.SUSPEND, player.getCurrentVideoState());
		Loop.until(() -> fired("close"));
		// A skip fires the close URL but not complete.
		assertFalse(fired("complete"));
	}

	@Test
	public void naturalCompletionFiresEachQuartileThenCompleteAndClose() throws Exception {
		play(30000);
		((android.widget.VideoView) view("vmaxAdPlayer")).seekTo(30000);
		// Seeking to the end passes every quartile, and all three quartile URLs fire before
		// completion is reported.
		Loop.until(() -> fired("firstQuartile") && fired("midpoint") && fired("thirdQuartile"));
		// The completion listener is called by hand to end playback.
		player.getOnCompletionListener().onCompletion(null);
		// Natural completion reports close, then a completed media end at 100 percent.
		assertEquals(Arrays.asList("close", "end true 100"), heard);
		Loop.until(() -> fired("complete") && fired("close"));
	}

	@Test
	public void aTapPausesAndPlayResumes() throws Exception {
		play(30000);
		// A tap on the layout pauses and shows the pause overlay; playAd resumes and hides it, and
		// both fire their tracking URLs.
		root.performClick();
		assertEquals(View.VISIBLE, view("pauseAdLayout").getVisibility());
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		view("playAd").performClick();
		assertEquals(View.GONE, view("pauseAdLayout").getVisibility());
		Loop.until(() -> fired("pause") && fired("resume"));
	}

	@Test
	public void fullScreenAndBackThenSkipRemovesTheAd() throws Exception {
		play(30000);
		view("iv_vmax_fullscreen").performClick();
		// 200 ms of looper time passes before the switch to full screen is checked.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(video.isFullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, view("iv_vmax_smallscreen").getVisibility());
		assertEquals(View.GONE, view("iv_vmax_fullscreen").getVisibility());
		// In full screen the layout has a parent other than the video, and after returning to
		// small screen its parent is the ad view.
		assertNotSame(video, root.getParent());
		view("iv_vmax_smallscreen").performClick();
		assertFalse(video.isFullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, view("iv_vmax_fullscreen").getVisibility());
		assertSame(adView, root.getParent());
		view("skipLayout").performClick();
		// Skip then takes the layout out of its parent altogether.
		assertSame(null, root.getParent());
	}

	@Test
	public void controlsHideAndShowOnlyOnceTheAdPlays() throws Exception {
		// The controls that hide and show together; hiding asked for before playback leaves adText
		// visible.
		String[] controls = { "visitAdvertizer", "adText", "progressCount", "iv_vmax_fullscreen", "mediaProgressBar" };
		video.hideAllControls();
		assertEquals(View.VISIBLE, view("adText").getVisibility());
		play(30000);
		video.hideAllControls();
		for (String control : controls) {
			assertEquals(control, View.GONE, view(control).getVisibility());
		}
		video.showAllControls();
		for (String control : controls) {
			assertEquals(control, View.VISIBLE, view(control).getVisibility());
		}
	}

	@Test
	public void aPlayerErrorFiresTheErrorUrlsAndHidesThePlayer() throws Exception {
		play(30000);
		// An error after prepare hides the player and progress bar and fires the error URL without
		// calling onAdError.
		player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(View.INVISIBLE, view("vmaxAdPlayer").getVisibility());
		assertEquals(View.GONE, view("mediaProgressBar").getVisibility());
		Loop.until(() -> fired("error"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void aPlayerErrorBeforePrepareFiresTheErrorUrlsOnceAndIsNoTimeOut() throws Exception {
		video.preparePlayer();
		player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		Loop.until(() -> fired("error"));
		// The sleep and frames give a delayed second report or a time-out room to show before
		// counting; the error URL must appear exactly once and the listener hear nothing.
		Thread.sleep(300);
		Loop.frames();
		assertEquals(1, Collections.frequency(AdServer.requests, "GET /track?ad=" + ad + "&e=error"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void aTimeOutBeforePrepareEndsInOnAdError() throws Exception {
		video.preparePlayer();
		// Idles exactly the view's time-out without a prepared report, which gives error 1008 on
		// the main thread, stops the player and fires the error URL.
		ShadowLooper.idleMainLooper(adView.getAdTimeOut(), TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("error 1008"), heard);
		assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
		Loop.until(() -> fired("error"));
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeBeforePrepareTheAdGoesFullScreenAndStillStartsTracking() throws Exception {
		// With landscape qualifiers, a configuration change before prepare already switches to
		// full screen, and tracking still starts once playback begins.
		video.performConfigChangeTask();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(video.isFullscreen);
		play(30000);
		Loop.until(() -> fired("start"));
	}

	@Test
	public void theSkipTimeIsCappedByTheDuration() {
		// With close_delay 5, the skip time is the smaller of 5 and the duration in seconds: 3000
		// ms gives 3, 30000 ms gives 5.
		player.setDuration(3000);
		assertEquals(3, video.getAdSkipTime());
		player.setDuration(30000);
		assertEquals(5, video.getAdSkipTime());
	}
}
