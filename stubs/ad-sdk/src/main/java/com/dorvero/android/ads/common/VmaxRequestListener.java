package com.dorvero.android.ads.common;

import com.dorvero.android.ads.exception.VmaxRequestError;

/**
 * Stand-in for the ad SDK: the answer to a VMAP request.
 */
public interface VmaxRequestListener {

	void onSuccess();

	void onFailure(VmaxRequestError error);
}
