package com.dorvero.android.ads.common;

import com.dorvero.android.ads.exception.VmaxAdError;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK: the answer to an SPC request.
 */
public interface AdsSPCListener {

	void onSuccess(JSONObject response);

	void onFailure(VmaxAdError error);
}
