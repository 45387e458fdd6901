package com.dorvero.android.ads.common.vast;

import android.os.Handler;
import android.os.Looper;

import com.dorvero.android.ads.api.VastAdController;
import com.dorvero.android.ads.network.SpcRequestBuilder;
import com.dorvero.android.ads.util.AsyncTask;
import com.dorvero.android.ads.vast.VmaxNativeVastView;

/**
 * Stand-in for the ad SDK: watches the player and fires the "start" tracking and each quartile's
 * once, as playback passes it, until cancelled. Takes the controller and the skip time. The
 * watching runs on the main thread, so that the serial executor stays free for the requests.
 */
public class VastTrackingTask extends AsyncTask<Object, Void, VastAdController> {

	private static final String[] EVENTS = { "start", "firstQuartile", "midpoint", "thirdQuartile" };
	private final VmaxNativeVastView player;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int next;

	public VastTrackingTask(VmaxNativeVastView player) {
		this.player = player;
	}

	@Override
	protected VastAdController doInBackground(Object... params) {
		return (VastAdController) params[0];
	}

	@Override
	protected void onPostExecute(final VastAdController controller) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int duration = player.getDuration();
				// Event n is due once a quarter of the duration has been played n times.
				while (!isCancelled() && next < EVENTS.length && duration > 0
						&& player.getCurrentPosition() * 4L >= (long) next * duration) {
					new SpcRequestBuilder().fireTrackingUrls(controller.getTrackingUrls(EVENTS[next++]));
				}
				if (!isCancelled() && next < EVENTS.length) {
					handler.postDelayed(this, 200);
				}
			}
		});
	}
}
