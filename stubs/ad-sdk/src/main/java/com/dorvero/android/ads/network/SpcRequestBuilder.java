/*
 * Builds SPC parameters with the adspc names added, and fires each tracking or error URL as its
 * own request task.
 */
package com.dorvero.android.ads.network;

import android.content.Context;

import com.dorvero.android.ads.api.AdRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK: the SPC request's parameters, and the GETs that fire tracking and error
 * URLs.
 */
public class SpcRequestBuilder {

	public HashMap<String, String> buildSpcRequestParams(Context context, String advertisingId, String publisherId,
			Map<String, String> deviceParams, String keywords, String category, String siteId, int orientation,
			String channelId, String subscriberId, String adspcNames) {
		HashMap<String, String> params = new AdRequestParams().buildRequestParams(context, advertisingId, publisherId,
				deviceParams, keywords, category, siteId, orientation, null, channelId, subscriberId, null);
		params.put("adspc", adspcNames);
		return params;
	}

	public void fireTrackingUrls(List<String> urls) {
		for (String url : urls) {
			new HttpRequestHelper().new RequestTask(0, url, null, null, null, null, 0, null).execute();
		}
	}

	public void fireErrorUrls(List<String> errorUrls) {
		fireTrackingUrls(errorUrls);
	}
}
