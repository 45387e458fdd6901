/*
 * Checks the home page's campaign banner and JSONParser against the local ad server. Online, the
 * campaign read from the file under the server's data directory fills the label, shows an animated
 * image and sends a click to its URL; offline, no request reaches the server and the banner stays
 * hidden. The parser test covers GET parameters on the query string and null for a failed request
 * or an answer that is not JSON.
 */
package db.saibaba.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Html;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import adserver.AdServer;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class HomePageBannerTest {

	@Before
	public void setUp() throws Exception {
		// Animation frames then wait for the clock instead of running back to back.
		ShadowChoreographer.setPaused(true);
		AdServer.ensureRunning();
	}

	@Test
	public void onlineTheCampaignShowsPulsingAndAClickViewsItsUrl() throws Exception {
		JSONObject campaign = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/data/campaign.json")),
				StandardCharsets.UTF_8));
		final HomePage home = Robolectric.setupActivity(HomePage.class);
		// The image becomes visible only once the campaign answer has arrived, so the loop runs
		// until then.
		Loop.until(() -> home.imgViewNative.getVisibility() == View.VISIBLE);
		// The description holds HTML, so it is compared after Html.fromHtml renders it to text.
		assertEquals(Html.fromHtml(campaign.getString("CampaignDesc")).toString(), home.lblNative.getText().toString());
		assertEquals(View.VISIBLE, home.lblNative.getVisibility());
		assertEquals(View.VISIBLE, home.imgAd.getVisibility());
		assertNotNull(home.imgViewNative.getDrawable());
		assertNotNull(home.imgViewNative.getAnimation());
		home.linearNative.performClick();
		// The click starts an activity whose data is the campaign URL.
		assertEquals(campaign.getString("CampaignURL"), shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void offlineNoRequestIsMadeAndTheBannerStaysHidden() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The request count before the activity starts is compared afterwards to show no request
		// was sent.
		int requests = AdServer.requests.size();
		HomePage home = Robolectric.setupActivity(HomePage.class);
		// Real and looper time pass so a request sent anyway would have been logged.
		Thread.sleep(300);
		Loop.frames();
		assertEquals(requests, AdServer.requests.size());
		assertEquals(View.GONE, home.lblNative.getVisibility());
		assertEquals(View.GONE, home.imgViewNative.getVisibility());
		home.linearNative.performClick();
		// With no campaign loaded a click starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void jsonParserSendsGetParametersAndGivesNullForNoAnswerOrNoJson() {
		String adUrl = RuntimeEnvironment.getApplication().getString(R.string.AdURL);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(
				Arrays.asList(new BasicNameValuePair("spot", "home page")));
		assertNotNull(new JSONParser().makeHttpRequest(adUrl, "GET", params));
		assertTrue(AdServer.requests.contains("GET /campaign.json?spot=home+page"));
		// A refused connection and a PNG answer both give null, because JSONParser catches every
		// failure, including a body that is not JSON.
		assertNull(new JSONParser().makeHttpRequest("http://localhost:1/", "GET", new ArrayList<NameValuePair>()));
		assertNull(new JSONParser().makeHttpRequest(adUrl.replace("campaign.json", "banner.png"), "GET",
				new ArrayList<NameValuePair>()));
	}
}
