/*
 * Drives the ad SDK from an activity hosted by Robolectric and prints what comes back instead of
 * asserting it. requests() builds one VMAP request and runs its three calls in turn, URL, XML and
 * then the SPC entries, each followed by a wait on a flag its listener raises. inStreamAd()
 * registers a controller for an in-stream video, reports the player prepared by hand and steps
 * through seven seconds, printing the countdown and skip controls each second before clicking
 * skip.
 */
package com.dorvero.android.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvero.android.ads.api.VastAdController;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.api.VmaxRequest;
import com.dorvero.android.ads.api.VmaxSdk;
import com.dorvero.android.ads.common.AdCustomizer;
import com.dorvero.android.ads.common.AdsSPCListener;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.common.VmaxRequestListener;
import com.dorvero.android.ads.common.vast.model.VastAdModel;
import com.dorvero.android.ads.common.vast.registry.VastAdRegistry;
import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.exception.VmaxRequestError;
import com.dorvero.android.ads.vast.VmaxInstreamVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import adserver.AdServer;

/**
 * The ad SDK used as an app would, in an Activity hosted by Robolectric, against the ad-server
 * stand-in. Run: mvn test -Dtest=AdSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

	/**
	 * JUnit creates a new instance for each test method, so each test works with its own activity.
	 */
	final Activity activity = Robolectric.setupActivity(Activity.class);

	/** Lets the app's main thread run until the answer has come, as it would on a device. */
	static void waitFor(boolean[] done) throws InterruptedException {
		// Stops after at most 500 rounds of 20 ms looper time plus a 10 ms sleep, so the wait ends
		// even when no answer comes; it returns the same way in both cases, so callers only learn
		// the outcome from what they print next.
		for (int i = 0; i < 500 && !done[0]; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/**
	 * Builds a VMAP request with player, handler, a 300 s duration and one viewability partner
	 * set, and a listener that raises done[0] on either outcome, printing the failure code and
	 * description.
	 */
	VmaxRequest request(String key, final boolean[] done) {
		VmaxRequest request = new VmaxRequest(activity, key, VmaxSdk.RequestType.VMAP);
		request.setContentVideoPlayer(VmaxSdk.ContentVideoPlayer.VIDEO_VIEW, "main");
		request.setContentVideoHandler(VmaxSdk.ContentVideoHandler.MEDIA_PLAYER, "1.0");
		request.setContentVideoDuration(300);
		request.setSupportedViewabilityPartners(VmaxSdk.ViewabilityPartner.MOAT);
		request.setListener(new VmaxRequestListener() {
			// Success and failure both raise the flag, so waitFor ends on a failure as well as on
			// success.
			public void onSuccess() {
				done[0] = true;
			}

			public void onFailure(VmaxRequestError error) {
				System.out.println("Failure " + error.getErrorCode() + ": " + error.getErrorDescription());
				done[0] = true;
			}
		});
		return request;
	}

	@Test
	public void requests() throws Exception {
		AdServer.ensureRunning();
		boolean[] done = { false };
		VmaxRequest request = request("ab12", done);
		request.fetchVMAPUrl();
		waitFor(done);
		System.out.println("VMAP URL: " + request.getVMAPUrl());
		// The flag is shared by the fetches, so it must be lowered before the next one or waitFor
		// would return at once.
		done[0] = false;
		request.fetchVMAPXml();
		waitFor(done);
		System.out.println("VMAP XML:\n" + request.getVMAPXml());
		// A separate flag, since the SPC call takes its own listener type rather than the
		// request's.
		final boolean[] answered = { false };
		request.getAdsSPC(new AdsSPCListener() {
			public void onSuccess(JSONObject response) {
				System.out.println("SPC answer: " + response);
				answered[0] = true;
			}

			public void onFailure(VmaxAdError error) {
				System.out.println("SPC failure " + error.getErrorCode() + ": " + error.getErrorDescription());
				answered[0] = true;
			}
		}, "home_banner", "video_preroll");
		waitFor(answered);
		System.out.print("Invalid key 1234: ");
		// No waitFor follows, so the failure line prints only if its answer arrives before the
		// test method returns.
		request("1234", done).fetchVMAPUrl();
	}

	@Test
	public void inStreamAd() throws Exception {
		VmaxAdView adView = new VmaxAdView(activity, "preroll", VmaxAdView.UX_INTERSTITIAL);
		activity.setContentView(adView);
		adView.setAdListener(new VmaxAdListener() {
			public void onAdReady(VmaxAdView view) {
			}

			public void onAdMediaEnd(boolean completed, long percentage) {
				System.out.println("Listener: media end, completed " + completed + ", " + percentage + " % played");
			}

			public void onAdError(VmaxAdError error) {
				System.out.println("Listener: error " + error.getErrorCode());
			}

			public void onAdClose() {
				System.out.println("Listener: ad closed");
			}
		});
		// The key is the spot id followed by the view's hash, matching the adSpotId passed to the
		// video below; the model carries an empty tracking map and an empty error URL list.
		VastAdRegistry.getInstance().getAdControllerMap().put("preroll" + adView.getHash(), new VastAdController(adView,
				new VastAdModel("https://example.com/advertiser", new HashMap<String, List<String>>(),
						new ArrayList<String>())));
		Bundle params = new Bundle();
		params.putString("adSpotId", "preroll");
		// Delay in seconds before the ad may be skipped, given as a string like the other
		// parameters.
		params.putString("close_delay", "5");
		params.putString("video_url", "http://localhost:8765/preroll.mp4");
		VmaxInstreamVideo video = new VmaxInstreamVideo(activity, params, adView, new AdCustomizer());
		adView.addView(video);
		video.preparePlayer();
		// The host decodes no video: it reports the player prepared, with a 20 s video.
		ShadowVideoView player = shadowOf((android.widget.VideoView) find(video, "vmaxAdPlayer"));
		// A 20000 ms video, so the seven printed seconds stay well inside it.
		player.setDuration(20000);
		player.getOnPreparedListener().onPrepared(new MediaPlayer());
		// Each round seeks one second further and advances the main looper by one second, so the
		// texts read after it follow the video's position.
		for (int second = 1; second <= 7; second++) {
			((android.widget.VideoView) find(video, "vmaxAdPlayer")).seekTo(second * 1000);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// The skip-delay layout and the skip layout are shown in turn, so each line carries
			// the delay text until the skip control replaces it.
			System.out.println("Time left " + text(video, "progressCount") + (find(video, "skipdelayLayout").isShown()
					? ", " + text(video, "skip_text") + text(video, "tv_skip_text") : "")
					+ (find(video, "skipLayout").isShown() ? ", " + text(video, "skipAdtext") : ""));
		}
		// Skipping at the end lets the listener print its close and media-end lines.
		find(video, "skipLayout").performClick();
	}

	/**
	 * Resolves the id from its resource name at run time and searches from the video's root view,
	 * not only inside the video.
	 */
	static android.view.View find(VmaxInstreamVideo video, String id) {
		return video.getRootView().findViewById(video.getResources().getIdentifier(id, "id", video.getContext().getPackageName()));
	}

	/**
	 * Throws ClassCastException when the named view is not a TextView.
	 */
	static String text(VmaxInstreamVideo video, String id) {
		return ((TextView) find(video, id)).getText().toString();
	}
}
