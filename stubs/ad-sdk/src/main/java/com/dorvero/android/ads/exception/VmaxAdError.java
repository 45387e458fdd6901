package com.dorvero.android.ads.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: an ad error, with its code and a description.
 */
public class VmaxAdError {

	private final String errorCode;
	private String errorDescription;

	public VmaxAdError(String errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	/** A fresh error for each code, keyed by the code. */
	public static Map<String, ? extends VmaxAdError> getErrorList() {
		Map<String, VmaxAdError> errors = new HashMap<String, VmaxAdError>();
		errors.put("1001", new VmaxAdError("1001", "No fill"));
		errors.put("1008", new VmaxAdError("1008", "Ad request failed"));
		errors.put("1012", new VmaxAdError("1012", "Unknown error"));
		return errors;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
