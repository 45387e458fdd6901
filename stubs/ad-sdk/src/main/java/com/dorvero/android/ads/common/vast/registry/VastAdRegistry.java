package com.dorvero.android.ads.common.vast.registry;

import com.dorvero.android.ads.api.VastAdController;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: the one process-wide registry of in-stream ad controllers.
 */
public class VastAdRegistry {

	private static final VastAdRegistry instance = new VastAdRegistry();
	private final Map<String, VastAdController> adControllerMap = new HashMap<String, VastAdController>();

	public static VastAdRegistry getInstance() {
		return instance;
	}

	/** Keyed by ad spot id joined with the ad view's hash. */
	public Map<String, VastAdController> getAdControllerMap() {
		return adControllerMap;
	}
}
