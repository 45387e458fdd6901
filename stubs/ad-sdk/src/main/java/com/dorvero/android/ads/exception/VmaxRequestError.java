package com.dorvero.android.ads.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: a VMAP request error, with its code and a description.
 */
public class VmaxRequestError extends VmaxAdError {

	public VmaxRequestError(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	/** A fresh error for each code, keyed by the code. */
	public static Map<String, VmaxRequestError> getErrorList() {
		Map<String, VmaxRequestError> errors = new HashMap<String, VmaxRequestError>();
		errors.put("2001", new VmaxRequestError("2001", "Error in VMAP response"));
		errors.put("2002", new VmaxRequestError("2002", "Invalid request key"));
		return errors;
	}
}
