/*
 * Runs one HTTP request as a background task. Its URL's ad-server prefix is swapped for the host
 * named by a system property, and the task yields either the body text or an exception.
 * onPostExecute routes exceptions, including any status of 400 or more, to the error listener.
 * Body text goes to the response listener with the first value of each header.
 */
package com.dorvero.android.ads.network;

import android.content.Context;

import com.dorvero.android.ads.util.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the ad SDK's HTTP helper: a real request off the main thread, answered on the main
 * thread. Requests for the ad server go to the ad-server stand-in at the address that the system
 * property vmax.adserver gives (by default on this machine).
 */
public class HttpRequestHelper {

	static final String AD_SERVER = "https://a.adserver.example";

	public interface ResponseListener {
		void onResponse(Object response, Map responseHeaders);
	}

	public interface ErrorListener {
		void onError(Object error);
	}

	/** method 1 posts params as the form body; any other method is a GET. */
	public class RequestTask extends AsyncTask<Void, Void, Object> {
		private final int method, timeout;
		private final String url, params;
		private final ResponseListener responseListener;
		private final ErrorListener errorListener;
		private final Map headers;
		private final Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		public RequestTask(int method, String url, String params, ResponseListener responseListener,
				ErrorListener errorListener, Map headers, int timeout, Context context) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.responseListener = responseListener;
			this.errorListener = errorListener;
			this.headers = headers;
			this.timeout = timeout;
		}

		@Override
		protected Object doInBackground(Void... none) {
			try {
				String address = url.replace(AD_SERVER, System.getProperty("vmax.adserver", "http://localhost:8765"));
				if (method != 1 && params != null) {
					address += "?" + params;
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setConnectTimeout(timeout > 0 ? timeout : 10000);
				connection.setReadTimeout(timeout > 0 ? timeout : 10000);
				if (headers != null) {
					for (Object name : headers.keySet()) {
						connection.setRequestProperty(name.toString(), String.valueOf(headers.get(name)));
					}
				}
				if (method == 1) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = connection.getOutputStream();
					os.write((params == null ? "" : params).getBytes("UTF-8"));
					os.close();
				}
				int status = connection.getResponseCode();
				if (status >= 400) {
					return new IOException("HTTP " + status);
				}
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					if (header.getKey() != null) {
						responseHeaders.put(header.getKey(), header.getValue().get(0));
					}
				}
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				is.transferTo(body);
				is.close();
				return body.toString("UTF-8");
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				if (errorListener != null) {
					errorListener.onError(result);
				}
			} else if (responseListener != null) {
				responseListener.onResponse(result, responseHeaders);
			}
		}
	}
}
