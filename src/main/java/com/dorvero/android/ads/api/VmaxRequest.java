package com.dorvero.android.ads.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorvero.android.ads.network.HttpRequestHelper;
import com.dorvero.android.ads.network.HttpRequestHelper.ErrorListener;
import com.dorvero.android.ads.network.HttpRequestHelper.ResponseListener;
import com.dorvero.android.ads.network.SpcRequestBuilder;
import com.dorvero.android.ads.common.AdsSPCListener;
import com.dorvero.android.ads.common.VmaxRequestListener;
import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.exception.VmaxRequestError;
import com.dorvero.android.ads.mediation.VmaxMOATAdapter;
import com.dorvero.android.ads.util.AsyncTask;
import com.dorvero.android.ads.util.UrlUtils;
import com.dorvero.android.ads.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Provides a single API for fetching VMAP xml or vmap url and initializing Viewability Tracker.
 */
public class VmaxRequest extends VmaxAdView
{
	private VmaxRequestListener listener;
	private Context context;
	private String requestKey;
	private VmaxSdk.RequestType requestType;
	private Map vmapResponseHeaders;
	private String vmapResponse;
	private String vmapUrl;
	private AdsSPCListener adsSpcListener;
	private boolean adsSpcPending;
	private String adsSpcKeys;
	private int contentVideoDuration;
	private String viewabilityPartners;
	private VmaxSdk.ContentVideoHandler contentVideoHandler;
	private String contentVideoHandlerValue;
	private VmaxSdk.ContentVideoPlayer contentVideoPlayer;
	private String contentVideoPlayerKey;

	/**
	 * Creates an instance of VmaxRequest.
	 * 
	 * @param con As a context of Activity.
	 */
	public VmaxRequest(Context con)
	{
		// Starts with an empty request key; -1 is passed through to VmaxAdView unchanged.
		super(con, "", -1);
		this.context = con;
		requestKey = "";
		// The advertising id is fetched in the background only if it is not already known.
		if (mAdvertisingId == null)
		{
			new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params)
				{
					fetchAdvertisingId(context);
					return null;
				}

				@Override
				protected void onPostExecute(Void result)
				{
					// Sends the SPC request that getAdsSPC left pending, once the advertising id
					// has arrived or is known to be unavailable.
					if (mAdvertisingId != null || !ismAdvertisingIdAvailable)
					{
						if (adsSpcPending)
						{
							requestAdsSpc(adsSpcListener, adsSpcKeys);
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Constructor add support for request Type
	 * 
	 * @param context The Context
	 * @param requestKey The request Key
	 * @param requestType The Request Type
	 */
	public VmaxRequest(Context context, String requestKey, VmaxSdk.RequestType requestType)
	{
		// Like the one-argument constructor, sends the SPC request left pending once the id is known.
		super(context, requestKey, -1);
		this.context = context;
		this.requestKey = requestKey;
		this.requestType = requestType;
		if (mAdvertisingId == null)
		{
			new AsyncTask<Void, Void, Void>()
			{
				@Override
				protected Void doInBackground(Void... params)
				{
					fetchAdvertisingId(VmaxRequest.this.context);
					return null;
				}

				@Override
				protected void onPostExecute(Void result)
				{
					Utility.showDebugLog("vmax", "advid = " + mAdvertisingId);
					if ((mAdvertisingId != null || !ismAdvertisingIdAvailable) && adsSpcPending)
					{
						requestAdsSpc(adsSpcListener, adsSpcKeys);
					}
				}
			}.execute();
		}
	}

    /**
     * request ads spc
     * 
     * @param listener ads spc listener
     * @param adspcNames ads spc names
     */
	private void requestAdsSpc(final AdsSPCListener listener, String adspcNames)
	{
		try
		{
			// Cleared first so the constructor's onPostExecute does not send the same request a
			// second time.
			adsSpcPending = false;
			String keywords = "";
			if (keywordProvider != null)
			{
				keywords = keywordProvider.getValue();
			}
			String category = "";
			if (categoryProvider != null)
			{
				category = categoryProvider.getValue();
			}
			int deviceOrientation = getContext().getResources().getConfiguration().orientation;
			SpcRequestBuilder spcParamsBuilder = new SpcRequestBuilder();
			HashMap<String, String> spcRequestParams = spcParamsBuilder.buildSpcRequestParams(context, mAdvertisingId, publisherId,
					getDeviceParams(), keywords, category, siteId, deviceOrientation, channelId, subscriber_Id,
					adspcNames);
			// The full URL is only assembled for the log; the request itself gets the base URL and
			// the encoded parameters separately.
			String url = UrlUtils.encodeParameters(spcRequestParams, "UTF-8");
			Utility.showDebugLog("vmax", "SPC Request URL: https://a.adserver.example/getad.php?" + url);
			new HttpRequestHelper()
					.new RequestTask(1, "https://a.adserver.example/getad.php", url, new ResponseListener()
					{
						@Override
						public void onResponse(Object response, Map responseHeader)
						{
							try
							{
								// A null or empty body counts as no fill, error 1001.
								if (response != null && !TextUtils.isEmpty(response.toString()))
								{
									Utility.showDebugLog("vmax", "SPC Response is: " + response.toString());
									JSONObject spcResponseJSON = new JSONObject(response.toString());
									// A body that is not valid JSON throws here and is reported as
									// error 1012.
									listener.onSuccess(spcResponseJSON);
								}
								else
								{
									VmaxAdError error = VmaxAdError.getErrorList().get("1001");
									error.setErrorDescription("No Fill");
									listener.onFailure(error);
								}
							}
							catch (Exception e)
							{
								VmaxAdError error = VmaxAdError.getErrorList().get("1012");
								error.setErrorDescription("Unknown error");
								listener.onFailure(error);
								e.printStackTrace();
							}
						}
					}, new ErrorListener()
					{
						@Override
						public void onError(Object error)
						{
							// Network-level failures are reported as error 1008, with the error
							// text appended.
							VmaxAdError adError = VmaxAdError.getErrorList().get("1008");
							adError.setErrorDescription("Ad request failed." + error.toString());
							listener.onFailure(adError);
						}
					}, null, 0, sContext).execute();

		}
		catch (Exception e)
		{

		}
	}

	/**
	 * set vmap response headers
	 * 
	 * @param headers the http headers
	 */
	private void setVmapresponseHeaders(Map headers)
	{
		vmapResponseHeaders = headers;
	}

	private void initMoatAdapter()
	{
		try
		{
			// The adapter is created only when the MOAT check passes; if it fails,
			// getViewabilityTracker returns null.
			if (Utility.checkMOATCompatibility())
			{
				// The adapter takes the Application, which any context (an Activity too) leads to.
				vmaxMOATAdapter = new VmaxMOATAdapter((Application) context.getApplicationContext());
			}
		}
		catch (Exception e)
		{
		}
	}

    /**
     * validate the request key
     * 
     * @return true if request key is valid
     */
    private boolean validateRequestKey()
    {
        // Null or empty keys fail here. This includes the "" set by the single-argument
        // constructor, so setRequestKey must be called before fetchVMAPUrl.
        if (requestKey == null || TextUtils.isEmpty(requestKey))
        {
            Utility.showErrorLog("vmax", "Mandatory parameter Request Key  missing");
            if (listener != null)
            {
                VmaxRequestError vmaxRequestError = VmaxRequestError.getErrorList().get("2002");
                vmaxRequestError.setErrorDescription("Mandatory parameter Request Key  missing");
                listener.onFailure(vmaxRequestError);
            }
            return false;
        }

        // A valid key needs at least one digit and at least one letter. For example "ab12" passes,
        // while "1234" and "abcd" both fail with error 2002.
        boolean hasDigit = Pattern.compile(".*[0-9].*").matcher(requestKey).matches();
        boolean hasLetter = Pattern.compile(".*[a-zA-Z].*").matcher(requestKey).matches();
        if (hasDigit && hasLetter)
        {
            return true;
        }
        else
        {
            Utility.showErrorLog("vmax", "Invalid Request Key passed");
            if (listener != null)
            {
                VmaxRequestError vmaxRequestError = VmaxRequestError.getErrorList().get("2002");
                vmaxRequestError.setErrorDescription("Invalid Request Key passed");
                listener.onFailure(vmaxRequestError);
            }
            return false;
        }
    }

    /**
     * Request VMAP xml.
     */
    private void requestVmapXml()
    {
        // false keeps onSuccess quiet here; it fires only after the VMAP response arrives.
        buildVmapUrl(false);
        if (vmapUrl != null)
        {
            new HttpRequestHelper().new RequestTask(1, "https://a.adserver.example/delivery/vmap.php",
                    vmapUrl.substring(vmapUrl.indexOf("?") + 1), new ResponseListener()
                    {
                        @Override
                        public void onResponse(Object responseJson, Map responseHeaders)
                        {
                            Utility.showDebugLog("vmax_vmap", "VMap response received successfully:");
                            setVmapresponseHeaders(responseHeaders);
                            if (listener != null)
                            {
                                // The response body is stored only when a listener is set, so
                                // getVMAPXml has nothing to return without one.
                                vmapResponse = responseJson.toString();
                                listener.onSuccess();
                            }
                        }
                    }, new ErrorListener()
                    {
                        @Override
                        public void onError(Object error)
                        {
                            Utility.showDebugLog("vmax_vmap", "Error in VMap response");
                            if (listener != null)
                            {
                                VmaxRequestError vmaxRequestError = VmaxRequestError.getErrorList()
                                        .get("2001");
                                vmaxRequestError.setErrorDescription("Error in VMap response");
                                listener.onFailure(vmaxRequestError);
                            }
                        }
                    }, null, 0, context).execute();
        }
        else
        {
            Utility.showErrorLog("vmax_vmap", "vmapUrl is null");
        }

    }

	/**
	 * With notifyListener true, onSuccess signals that getVMAPUrl now holds the new URL.
	 */
	void buildVmapUrl(boolean notifyListener)
	{
        // Both are dereferenced below: without them the URL is not built and the listener hears 2002.
        if (contentVideoPlayer == null || contentVideoHandler == null)
        {
            Utility.showErrorLog("vmax_vmap", "Mandatory parameter Content Video Player or Handler missing");
            if (listener != null)
            {
                VmaxRequestError vmaxRequestError = VmaxRequestError.getErrorList().get("2002");
                vmaxRequestError.setErrorDescription("Mandatory parameter Content Video Player or Handler missing");
                listener.onFailure(vmaxRequestError);
            }
            return;
        }
        // Create the default ad request params if none exist yet.
        if (adRequestParams == null)
        {
            adRequestParams = new AdRequestParams();
        }
        String keywords = "";
        if (keywordProvider != null)
        {
            keywords = keywordProvider.getValue();
        }
        String category = "";
        if (categoryProvider != null)
        {
            category = categoryProvider.getValue();
        }
        int deviceOrientation = getContext().getResources().getConfiguration().orientation;
        HashMap<String, String> params = adRequestParams.buildRequestParams(context, mAdvertisingId, publisherId, getDeviceParams(),
                keywords, category, siteId, deviceOrientation, contentCategory, channelId, subscriber_Id, extraParams);

        params.put("vmapid", requestKey);
        params.put("vp", (contentVideoPlayer.getValue() + "+" + contentVideoPlayerKey));
        params.put("vh", contentVideoHandler.getValue());
        params.put("vhvr", contentVideoHandlerValue);
        // If setContentVideoDuration was never called, this sends "0".
        params.put("vd", contentVideoDuration + "");
        params.put("ve", viewabilityPartners);
        // Only fetchVMAPXml sets vmapAdType, to "3", so the "an" parameter is sent only on that
        // path.
        if (!TextUtils.isEmpty(vmapAdType) && !vmapAdType.isEmpty())
        {
            params.put("an", vmapAdType);
        }
        vmapUrl = "https://a.adserver.example/delivery/vmap.php?" + UrlUtils.encodeParameters(params, "UTF-8");
        Utility.showDebugLog("vmax_vmap", "Vmap URL = " + vmapUrl);
        if (notifyListener && listener != null)
        {
            listener.onSuccess();
        }

    }

	/**
	 * Fetch the vmap url.This will generate URL which you can use for the
	 * single VMAP URL and then request the url to get the VMAP xml.
	 * NOTE: Both fetchVMAPUrl() and fetchVMAPXml() calls are independent and
	 * requires to handle the onSuccess/onFailure based on which method call is
	 * used.
	 */
	public void fetchVMAPUrl()
	{
		try
		{
			if (validateRequestKey())
			{
				if (mAdvertisingId == null)
				{
					// Without an advertising id yet, this waits 1000 ms to give the background
					// fetch time to fill it. The URL is built after the delay even if the id is
					// still null.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run()
						{
							buildVmapUrl(true);
						}
					}, 1000);
				}
				else
				{
					buildVmapUrl(true);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Fetch the VMAP xml response. You get the VMAP xml to create Viewability
	 * Tracker for Single VMAP Flow. NOTE: Both fetchVMAPUrl() and fetchVMAPXml()
	 * calls are independent and requires to handle the
	 * onSuccess/onFailure based on which method call is used.
	 */
	public void fetchVMAPXml()
	{
		try
		{
			// Clears the previous headers so getVMAPXml returns null until the new response
			// arrives.
			vmapResponseHeaders = null;
			vmapAdType = "3";
			if (mAdvertisingId == null)
			{
				// Same 1000 ms wait as in fetchVMAPUrl. requestVmapXml then runs whether or not
				// the id has arrived.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						requestVmapXml();
					}
				}, 1000);
			}
			else
			{
				requestVmapXml();
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Gets the ads spc.
	 * 
	 * @param listener the AdsSPCListener
	 * @param adspcNames the ads spc keys
	 */
	public void getAdsSPC(final AdsSPCListener listener, String... adspcNames)
	{
		try
		{
			// Resetting before the null check means a call with a null listener or null names
			// drops any earlier listener and keys.
			adsSpcListener = null;
			adsSpcKeys = "";
			if (listener == null || adspcNames == null)
			{
				return;
			}
			adsSpcListener = listener;
			for (int i = 0; i < adspcNames.length; i++)
			{
				// Builds a comma-joined list, e.g. ("a","b") becomes "a,b". An empty array gives
				// "".
				adsSpcKeys += adspcNames[i] + ",";
			}
			if (adsSpcKeys.endsWith(","))
			{
				adsSpcKeys = adsSpcKeys.substring(0, adsSpcKeys.length() - 1);
			}
			adsSpcPending = true;
			// If the advertising id is still being fetched, adsSpcPending stays true and the
			// constructor's onPostExecute sends the request later.
			if (mAdvertisingId != null || !ismAdvertisingIdAvailable)
			{
				requestAdsSpc(listener, adsSpcKeys);
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Gets the VMAPUrl .
	 * 
	 * @return VMAPUrl as a String
	 */
	public String getVMAPUrl()
	{
		return vmapUrl;
	}

    /**
     * Gets the VMAP xml. You get the VMAP xml only if the response header
     * "X-VSERV-ALLOW-EXTRACTION" is present with the value "1".
     * 
     * @return VMAP as a String
     */
    public String getVMAPXml()
    {
        try
        {
            if (vmapResponseHeaders != null)
            {
                // The VMAP text is returned only when the extraction header is present with
                // exactly the value "1". Any other value, or no headers at all, gives null.
                if (vmapResponseHeaders.containsKey("X-VSERV-ALLOW-EXTRACTION"))
                {
                    String allow = vmapResponseHeaders.get("X-VSERV-ALLOW-EXTRACTION").toString();
                    Utility.showErrorLog("vmax_EXTRACT", allow);
                    if (allow != null && allow.equals("1"))
                    {
                        return vmapResponse;
                    }
                    else
                    {
                        return null;
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return null;
    }

	public ViewabilityTracker getViewabilityTracker()
	{
		initMoatAdapter();
		if (vmaxMOATAdapter != null)
		{
			// A tracker exists only when a MOAT adapter could be created.
			return new ViewabilityTracker(vmaxMOATAdapter, context, requestKey);
		}
		return null;
	}

	/**
	 * Provide total duration of video. To be used for Viewability support.
	 * 
	 * @param duration The duration of video.
	 */
	public void setContentVideoDuration(int duration)
	{
		this.contentVideoDuration = duration;
	}

	/**
	 * Provide the video handler details.To be used for Viewability support.
	 * 
	 * @param vh VideoHandler
	 * @param vhvr video handler value
	 */
	public void setContentVideoHandler(VmaxSdk.ContentVideoHandler vh, String vhvr)
	{
		this.contentVideoHandler = vh;
		this.contentVideoHandlerValue = vhvr;
	}

	/**
	 * Provide the video player details.To be used for Viewability support.
	 * 
	 * @param vp VideoPlayer
	 * @param key The key of video player passed by the publisher
	 */
	public void setContentVideoPlayer(VmaxSdk.ContentVideoPlayer vp, String key)
	{
		this.contentVideoPlayer = vp;
		this.contentVideoPlayerKey = key;
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener the VmaxRequestListener
	 */
	public void setListener(VmaxRequestListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Sets the request key.
	 * 
	 * @param requestKey the request key
	 */
	public void setRequestKey(String requestKey)
	{
		this.requestKey = requestKey;
	}

	/**
	 * Sets the request type.
	 * 
	 * @param requestType the RequestType
	 */
	public void setRequestType(VmaxSdk.RequestType requestType)
	{
		this.requestType = requestType;
	}

	public void setSupportedViewabilityPartners(VmaxSdk.ViewabilityPartner... vastPartners)
	{
		String partners = "";
		if (vastPartners != null)
		{
			for (int i = 0; i < vastPartners.length; i++)
			{
				partners = partners + vastPartners[i].getValue() + ",";
			}
		}
		// The trailing comma is removed, e.g. two partners become "x,y". When no partners are
		// given, viewabilityPartners keeps its earlier value.
		if (!TextUtils.isEmpty(partners))
		{
			partners = partners.substring(0, partners.length() - 1);
			viewabilityPartners = partners;
		}
	}
}
