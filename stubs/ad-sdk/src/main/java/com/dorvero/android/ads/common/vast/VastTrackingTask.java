package com.dorvero.android.ads.common.vast;

import com.dorvero.android.ads.api.VastAdController;
import com.dorvero.android.ads.network.SpcRequestBuilder;
import com.dorvero.android.ads.util.AsyncTask;
import com.dorvero.android.ads.vast.VmaxNativeVastView;

/**
 * Stand-in for the ad SDK: watches the player and fires the "start" tracking and each quartile's
 * once, as playback passes it, until cancelled. Takes the controller and the skip time.
 */
public class VastTrackingTask extends AsyncTask<Object, Void, Void> {

	private static final String[] EVENTS = { "start", "firstQuartile", "midpoint", "thirdQuartile" };
	private final VmaxNativeVastView player;

	public VastTrackingTask(VmaxNativeVastView player) {
		this.player = player;
	}

	@Override
	protected Void doInBackground(Object... params) {
		VastAdController controller = (VastAdController) params[0];
		int next = 0;
		while (next < EVENTS.length && !isCancelled()) {
			int duration = player.getDuration();
			// Event n is due once a quarter of the duration has been played n times.
			if (duration > 0 && player.getCurrentPosition() * 4L >= (long) next * duration) {
				new SpcRequestBuilder().fireTrackingUrls(controller.getTrackingUrls(EVENTS[next++]));
			} else {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		return null;
	}
}
