/*
 * Holds no state; each getter answers with a constant.
 */
package com.dorvero.android.ads.common;

/**
 * Stand-in for the ad SDK's look settings of an in-stream ad: nothing is customised, so every
 * getter gives its default and the layout's own look stays.
 */
public class AdCustomizer {

	public boolean isDisableCta() {
		return false;
	}

	public boolean isDisableProgressBar() {
		return false;
	}

	public boolean isDisableAdText() {
		return false;
	}

	public boolean isDisableNumericalAdProgress() {
		return false;
	}

	public boolean isDisableSkipAd() {
		return false;
	}

	public boolean isDisableSkipCounter() {
		return false;
	}

	public String getProgressbarColor() {
		return null;
	}

	public String getAdText() {
		return null;
	}

	public String getAdTextColor() {
		return null;
	}

	public String getNumericalAdProgressTextColor() {
		return null;
	}

	public String getCtaText() {
		return null;
	}

	public String getCtaTextColor() {
		return null;
	}

	public String getCtaTextBgColor() {
		return null;
	}

	public String getSkipCounterText() {
		return null;
	}

	public String getSkipAdText() {
		return null;
	}

	public String getSkipAdTextColor() {
		return null;
	}

	public String getSkipAdTextBgColor() {
		return null;
	}

	public String getSkipCounterTextColor() {
		return null;
	}

	public String getSkipCounterTextBgColor() {
		return null;
	}

	public int getAdTextSize() {
		return 0;
	}

	public int getNumericalAdProgressTextSize() {
		return 0;
	}

	public int getCtaTextSize() {
		return 0;
	}

	public int getSkipAdTextSize() {
		return 0;
	}

	public int getSkipCounterTextSize() {
		return 0;
	}

	public int getSkipAdIcon() {
		return 0;
	}
}
