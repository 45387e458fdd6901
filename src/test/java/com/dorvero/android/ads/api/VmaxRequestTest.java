/*
 * Checks VmaxRequest against the local ad server: the query parameters of the VMAP URL, error 2002
 * for a missing or invalid key or for missing player settings, the VMAP XML with 2001 when its
 * request fails, and the SPC entries with 1001, 1008 and 1012 for an unknown spot, a failed
 * request and an answer that is not JSON. Both listeners append what they hear to one list, and
 * heard() waits for and removes the oldest item, so each assertion consumes one callback in order.
 * Setting the vmax.adserver property sends requests elsewhere, and tearDown clears it.
 */
package com.dorvero.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.dorvero.android.ads.common.AdsSPCListener;
import com.dorvero.android.ads.common.VmaxRequestListener;
import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.exception.VmaxRequestError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import adserver.AdServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class VmaxRequestTest {

	Activity activity;
	/**
	 * Shared by both listeners: successes add the string success or the JSON answer, failures add
	 * the error code, and heard() takes items oldest first.
	 */
	final List<Object> heard = new ArrayList<Object>();
	final VmaxRequestListener requestListener = new VmaxRequestListener() {
		public void onSuccess() {
			heard.add("success");
		}

		public void onFailure(VmaxRequestError error) {
			// Error codes are compared as strings such as 2002.
			heard.add(error.getErrorCode());
		}
	};
	final AdsSPCListener spcListener = new AdsSPCListener() {
		public void onSuccess(JSONObject response) {
			heard.add(response);
		}

		public void onFailure(VmaxAdError error) {
			heard.add(error.getErrorCode());
		}
	};

	@Before
	public void setUp() throws Exception {
		AdServer.ensureRunning();
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		// System properties outlive each test, so without this a redirected server address would
		// carry into later tests.
		System.clearProperty("vmax.adserver");
	}

	/**
	 * A request with every value the URL needs; the tests that check 2002 for missing settings
	 * build their request without this helper.
	 */
	private VmaxRequest request(String key) {
		VmaxRequest request = new VmaxRequest(activity, key, VmaxSdk.RequestType.VMAP);
		request.setListener(requestListener);
		request.setContentVideoPlayer(VmaxSdk.ContentVideoPlayer.VIDEO_VIEW, "main");
		request.setContentVideoHandler(VmaxSdk.ContentVideoHandler.MEDIA_PLAYER, "2.1");
		request.setContentVideoDuration(120);
		return request;
	}

	/** What the listener heard first, once it has heard something. */
	private Object heard() throws InterruptedException {
		// Loop.until keeps going until a callback has arrived; remove(0) then takes the oldest, so
		// a later callback stays for the next call.
		Loop.until(() -> !heard.isEmpty());
		return heard.remove(0);
	}

	@Test
	public void vmapUrlCarriesTheSetValuesAndAViewabilityTrackerIsGiven() throws Exception {
		VmaxRequest request = request("ab12");
		request.setSupportedViewabilityPartners(VmaxSdk.ViewabilityPartner.MOAT, VmaxSdk.ViewabilityPartner.OTHER);
		request.fetchVMAPUrl();
		// The URL is read only after the success callback, since fetchVMAPUrl answers through the
		// listener.
		assertEquals("success", heard());
		Uri url = Uri.parse(request.getVMAPUrl());
		assertEquals("/delivery/vmap.php", url.getPath());
		assertEquals("ab12", url.getQueryParameter("vmapid"));
		// The player type and name are joined as videoview+main; the handler name and version go
		// into vh and vhvr, the duration into vd and the partners, comma-separated, into ve.
		assertEquals("videoview+main", url.getQueryParameter("vp"));
		assertEquals("mediaplayer", url.getQueryParameter("vh"));
		assertEquals("2.1", url.getQueryParameter("vhvr"));
		assertEquals("120", url.getQueryParameter("vd"));
		assertEquals("moat,other", url.getQueryParameter("ve"));
		assertNotNull(request.getViewabilityTracker());
	}

	@Test
	public void aMissingOrInvalidRequestKeyGives2002() throws Exception {
		// The one-argument constructor gives no key at all, the first of three cases that each end
		// in 2002.
		VmaxRequest missing = new VmaxRequest(activity);
		missing.setListener(requestListener);
		missing.fetchVMAPUrl();
		assertEquals("2002", heard());
		for (String invalid : new String[] { "1234", "abcd" }) {
			request(invalid).fetchVMAPUrl();
			// The key is the assertion message, so a failure names which invalid key got through.
			assertEquals(invalid, "2002", heard());
		}
	}

	@Test
	public void withoutTheContentVideoPlayerAndHandlerTheUrlAndXmlFail() throws Exception {
		// A valid key but neither content video player nor handler set, so both fetches give 2002
		// and the URL stays null.
		VmaxRequest request = new VmaxRequest(activity, "ab12", VmaxSdk.RequestType.VMAP);
		request.setListener(requestListener);
		request.fetchVMAPUrl();
		assertEquals("2002", heard());
		assertNull(request.getVMAPUrl());
		request.fetchVMAPXml();
		assertEquals("2002", heard());
	}

	@Test
	public void vmapXmlIsTheAdServersAnswerAndAFailedRequestGives2001() throws Exception {
		VmaxRequest request = request("ab12");
		request.fetchVMAPXml();
		// Still null right after the call, since the XML is only stored once the answer has come.
		assertNull(request.getVMAPXml());
		assertEquals("success", heard());
		// The breakId is the request key followed by the preroll break.
		assertTrue(request.getVMAPXml().contains("breakId=\"ab12-preroll\""));
		// Pointing the server at a local port expected to refuse turns the next fetch into 2001
		// and leaves getVMAPXml null although it held XML before.
		System.setProperty("vmax.adserver", "http://localhost:1");
		request.fetchVMAPXml();
		assertEquals("2001", heard());
		assertNull(request.getVMAPXml());
	}

	@Test
	public void adsSpcGivesTheAdServersEntriesOrTheFailure() throws Exception {
		VmaxRequest request = request("ab12");
		request.getAdsSPC(spcListener, "home_banner", "video_preroll");
		JSONObject answer = (JSONObject) heard();
		assertTrue(answer.has("home_banner") && answer.has("video_preroll"));
		// An unknown spot name gives 1001 while the server is still reachable.
		request.getAdsSPC(spcListener, "unknown");
		assertEquals("1001", heard());
		System.setProperty("vmax.adserver", "http://localhost:1");
		request.getAdsSPC(spcListener, "home_banner");
		assertEquals("1008", heard());
		// Port 0 lets the system pick a free port; every path answers 200 with the 8-byte body not
		// json, so the request succeeds but reading it as JSON fails with 1012.
		HttpServer notJson = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		notJson.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 8);
			exchange.getResponseBody().write("not json".getBytes());
			exchange.close();
		});
		notJson.start();
		System.setProperty("vmax.adserver", "http://localhost:" + notJson.getAddress().getPort());
		request.getAdsSPC(spcListener, "home_banner");
		assertEquals("1012", heard());
		notJson.stop(0);
	}

	@Test
	public void anSpcRequestMadeWhileTheIdIsFetchedIsSentOnceItIsKnown() throws Exception {
		// The paused executor holds AsyncTask work until runAll is called, so the SPC call is made
		// while the request's earlier background work has not yet run.
		final PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		request("ab12").getAdsSPC(spcListener, "home_banner");
		// runAll returns how many tasks it ran, never below 0, so the first clause only drains the
		// executor on each round and the second decides when to stop; tasks queued by finished
		// tasks run on later rounds.
		Loop.until(() -> executor.runAll() >= 0 && !heard.isEmpty());
		// Only the first item is checked: the SPC answer arrived as a JSON object, not an error
		// code.
		assertTrue(heard.get(0) instanceof JSONObject);
	}
}
