package com.dorvero.android.ads.common.vast.model;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK: what an ad's VAST answer gives.
 */
public class VastAdModel {

	private final String clickThroughUrl;
	private final Map<String, List<String>> trackingUrls;
	private final List<String> errorUrls;

	/** trackingUrls: the URLs of each event, by the event's name. */
	public VastAdModel(String clickThroughUrl, Map<String, List<String>> trackingUrls, List<String> errorUrls) {
		this.clickThroughUrl = clickThroughUrl;
		this.trackingUrls = trackingUrls;
		this.errorUrls = errorUrls;
	}

	public String getClickThroughUrl() {
		return clickThroughUrl;
	}

	public Map<String, List<String>> getTrackingUrls() {
		return trackingUrls;
	}

	public List<String> getErrorUrls() {
		return errorUrls;
	}
}
