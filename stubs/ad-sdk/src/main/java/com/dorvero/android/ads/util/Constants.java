package com.dorvero.android.ads.util;

/**
 * Stand-in for the ad SDK's constants.
 */
public class Constants {

	/** Marks the views that play video ads. */
	public interface VideoAdParameters {
	}
}
