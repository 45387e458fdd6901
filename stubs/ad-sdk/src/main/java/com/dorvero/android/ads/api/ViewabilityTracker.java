package com.dorvero.android.ads.api;

import android.content.Context;

import com.dorvero.android.ads.mediation.VmaxMOATAdapter;

/**
 * Stand-in for the ad SDK's viewability tracker: it holds what it tracks with.
 */
public class ViewabilityTracker {

	private final VmaxMOATAdapter adapter;
	private final Context context;
	private final String requestKey;

	public ViewabilityTracker(VmaxMOATAdapter adapter, Context context, String requestKey) {
		this.adapter = adapter;
		this.context = context;
		this.requestKey = requestKey;
	}
}
