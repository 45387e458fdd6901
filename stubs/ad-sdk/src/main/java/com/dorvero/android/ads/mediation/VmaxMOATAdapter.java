package com.dorvero.android.ads.mediation;

import android.app.Application;

/**
 * Stand-in for the ad SDK's adapter to its viewability partner: it only holds the application.
 */
public class VmaxMOATAdapter {

	private final Application application;

	public VmaxMOATAdapter(Application application) {
		this.application = application;
	}
}
