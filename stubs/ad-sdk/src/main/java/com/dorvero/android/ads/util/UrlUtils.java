package com.dorvero.android.ads.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the ad SDK: URL encoding of request parameters.
 */
public class UrlUtils {

	/** Each key=value URL-encoded in the charset, joined with &; a null value is sent empty. */
	public static String encodeParameters(Map<String, String> params, String charset) {
		StringBuilder encoded = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (encoded.length() > 0) {
					encoded.append('&');
				}
				String value = param.getValue() == null ? "" : param.getValue();
				encoded.append(URLEncoder.encode(param.getKey(), charset)).append('=')
						.append(URLEncoder.encode(value, charset));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return encoded.toString();
	}
}
