/*
 * Extra parameters are put last, so they replace any device or named value under the same key.
 */
package com.dorvero.android.ads.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: puts the values of an ad request into one map, each under its own key.
 */
public class AdRequestParams {

	public HashMap<String, String> buildRequestParams(Context context, String advertisingId, String publisherId,
			Map<String, String> deviceParams, String keywords, String category, String siteId, int orientation,
			String contentCategory, String channelId, String subscriberId, Map<String, String> extraParams) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (deviceParams != null) {
			params.putAll(deviceParams);
		}
		params.put("advid", advertisingId);
		params.put("pubid", publisherId);
		params.put("kw", keywords);
		params.put("cat", category);
		params.put("siteid", siteId);
		params.put("orientation", String.valueOf(orientation));
		params.put("ccat", contentCategory);
		params.put("chid", channelId);
		params.put("subid", subscriberId);
		if (extraParams != null) {
			params.putAll(extraParams);
		}
		return params;
	}
}
