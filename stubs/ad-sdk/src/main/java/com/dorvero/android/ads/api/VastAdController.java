package com.dorvero.android.ads.api;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dorvero.android.ads.common.vast.model.VastAdModel;
import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.vast.VmaxNativeVastView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's in-stream ad controller: it answers from the ad's VAST model, keeps the
 * player and its state, and tells the ad view's listener what it has a callback for.
 */
public class VastAdController {

	private final VmaxAdView adView;
	private final VastAdModel vastAd;
	private VmaxNativeVastView player;
	private MediaPlayer mediaPlayer;
	private int playbackState;
	private boolean adCompleted;

	public VastAdController(VmaxAdView adView, VastAdModel vastAd) {
		this.adView = adView;
		this.vastAd = vastAd;
	}

	public String getClickThroughUrl() {
		return vastAd.getClickThroughUrl();
	}

	public void openClickThrough(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getClickThroughUrl()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The URLs of the named event; empty when there are none. */
	public List<String> getTrackingUrls(String event) {
		List<String> urls = vastAd.getTrackingUrls().get(event);
		return urls == null ? new ArrayList<String>() : urls;
	}

	public List<String> getErrorUrls() {
		return vastAd.getErrorUrls();
	}

	public VastAdModel getVastAd() {
		return vastAd;
	}

	public void bindPlayer(VmaxNativeVastView player, MediaPlayer mediaPlayer) {
		this.player = player;
		this.mediaPlayer = mediaPlayer;
	}

	/** 1 is paused. */
	public void setPlaybackState(int playbackState) {
		this.playbackState = playbackState;
	}

	public void setAdCompleted(boolean adCompleted) {
		this.adCompleted = adCompleted;
	}

	public void onAdTimeout() {
		VmaxAdError error = VmaxAdError.getErrorList().get("1008");
		error.setErrorDescription("Ad timed out");
		if (adView.listener != null) {
			adView.listener.onAdError(error);
		}
	}

	public void onAdClose() {
		if (adView.listener != null) {
			adView.listener.onAdClose();
		}
	}

	/** Tells the share of the ad that was played, in percent. */
	public void onAdDismissed() {
		long played = adCompleted ? 100 : 0;
		if (!adCompleted && player != null && player.getDuration() > 0) {
			played = player.getCurrentPosition() * 100L / player.getDuration();
		}
		if (adView.listener != null) {
			adView.listener.onAdMediaEnd(adCompleted, played);
		}
	}

	// The listener has no callback for these.
	public void onAdStarted() {
	}

	public void onExpand() {
	}

	public void onCollapse() {
	}

	public void onSkipEnabled() {
	}

	public void onPlayerReleased() {
	}
}
