package com.dorvero.android.ads.common;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.exception.VmaxAdError;

/**
 * Stand-in for the ad SDK: what an app hears of its ad.
 */
public interface VmaxAdListener {

	void onAdReady(VmaxAdView adView);

	void onAdMediaEnd(boolean isUserEngaged, long percentageOfMediaCompleted);

	void onAdError(VmaxAdError adError);

	void onAdClose();
}
