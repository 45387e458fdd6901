package com.dorvero.android.ads.api;

import android.content.Context;
import android.os.Build;
import android.widget.RelativeLayout;

import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.mediation.VmaxMOATAdapter;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's ad view: there is no ad network, so a cached ad is ready at once and
 * showing it closes it again.
 */
public class VmaxAdView extends RelativeLayout {

	public static final int UX_INTERSTITIAL = 1;

	public enum AdState {
		STATE_AD_NOT_REQUESTED, STATE_AD_READY, STATE_AD_DISMISSED
	}

	/** A value an app hands in for the ad requests. */
	public interface ValueProvider {
		String getValue();
	}

	protected static Context sContext;
	protected String mAdvertisingId;
	protected boolean ismAdvertisingIdAvailable = true;
	protected ValueProvider keywordProvider, categoryProvider;
	protected String publisherId, siteId, channelId, subscriber_Id, contentCategory, vmapAdType;
	protected HashMap<String, String> extraParams;
	protected AdRequestParams adRequestParams;
	protected VmaxMOATAdapter vmaxMOATAdapter;
	VmaxAdListener listener;
	private final String adSpotId;
	private final int uxType;
	private AdState adState = AdState.STATE_AD_NOT_REQUESTED;

	public VmaxAdView(Context context, String adSpotId, int uxType) {
		super(context);
		sContext = context.getApplicationContext();
		this.adSpotId = adSpotId;
		this.uxType = uxType;
	}

	public void setAdListener(VmaxAdListener listener) {
		this.listener = listener;
	}

	public void cacheAd() {
		adState = AdState.STATE_AD_READY;
		if (listener != null) {
			listener.onAdReady(this);
		}
	}

	public AdState getAdState() {
		return adState;
	}

	public void showAd() {
		if (adState == AdState.STATE_AD_READY) {
			adState = AdState.STATE_AD_DISMISSED;
			if (listener != null) {
				listener.onAdClose();
			}
		}
	}

	public void onDestroy() {
		listener = null;
	}

	public String getHash() {
		return String.valueOf(System.identityHashCode(this));
	}

	/** In milliseconds. */
	public int getAdTimeOut() {
		return 20000;
	}

	/** No advertising-id service here: the id is marked unavailable. */
	protected void fetchAdvertisingId(Context context) {
		ismAdvertisingIdAvailable = false;
	}

	protected HashMap<String, String> getDeviceParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("make", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("os", String.valueOf(Build.VERSION.SDK_INT));
		return params;
	}
}
