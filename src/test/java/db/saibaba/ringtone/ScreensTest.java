/*
 * Robolectric tests that walk the app's screens. They cover the splash hand-off to the home page,
 * the activity each menu button starts, and the share and rate intents. They check each text
 * screen's title, text, typeface and zoom step, and what the back key does with the interstitial
 * ad and the exit dialog. Frames are paused before every test, and testutil.Loop moves the main
 * looper's clock by hand. Where a test starts an activity, getNextStartedActivity takes each start
 * off the shadow's queue, so every check reads the next one in order.
 */
package db.saibaba.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorvero.android.ads.api.VmaxAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTypeface;

import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * TEXT_SCREENS and TEXTS are read by the same index: row i of TEXTS holds the title id and the
	 * text id of screen i. A screen added to one array needs its entry at the same place in the
	 * other.
	 */
	static final Class<?>[] TEXT_SCREENS = { Aarti.class, Aarti2.class, About.class, Bachikobachana.class,
			BarishkoRokna.class, Books.class, Chalisa.class, MataPita.class, Namavali.class, Names108.class,
			NavgrahSantiMantra.class, Panisediya.class, Pathari.class, PrambhikYear.class, Saibaba11Sayings.class,
			ShirdiAagman.class, ShirdiVapsi.class, Vansaj.class };
	/**
	 * Column 0 is checked against lblTitle108 and column 1 against lblName.
	 */
	static final int[][] TEXTS = { { R.string.aarti1_title, R.string.aarti1 }, { R.string.aarti2_title, R.string.aarti2 },
			{ R.string.about_saibaba_title, R.string.about_saibaba },
			{ R.string.bachi_ko_bachana_title, R.string.bachi_ko_bachana },
			{ R.string.barish_rokna_title, R.string.barish_rokna }, { R.string.saibaba_books_title, R.string.saibaba_books },
			{ R.string.chalisa_title, R.string.saibaba_chalisa },
			{ R.string.saibaba_mata_pita_title, R.string.saibaba_mata_pita },
			{ R.string.saibaba_namavali_title, R.string.saibaba_108_names },
			{ R.string.saibaba108names_title, R.string.saibaba108names },
			{ R.string.grah_shanti_mantra_title, R.string.saibaba_navgrah_shanti_mantra },
			{ R.string.pani_se_diya_jalana_title, R.string.pani_se_diya_jalana },
			{ R.string.saibaba_ki_pathari_title, R.string.saibaba_ki_pathari },
			{ R.string.prambhik_year_title, R.string.prambhik_year },
			{ R.string.saibaba_11_vachan_title, R.string.saibaba_11vachan },
			{ R.string.shirdi_me_aagman_title, R.string.shirdi_me_aagman },
			{ R.string.shirdi_me_vapsi_title, R.string.shirdi_me_vapsi },
			{ R.string.saibaba_ke_vanshaj_tile, R.string.saaibaba_ke_vansaj } };

	@Before
	public void holdFrames() {
		// A shown banner pulses for ever: frames then wait for the clock instead of running back to back.
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void splashOpensHomePageAndFinishes() throws Exception {
		final Activity splash = Robolectric.setupActivity(Splash.class);
		assertFalse(splash.isFinishing());
		// Advances the looper 20 ms at a time against the wall clock, failing if the splash has
		// not finished within ten seconds.
		Loop.until(() -> splash.isFinishing());
		assertEquals(HomePage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashWaitOpensNothing() throws Exception {
		Activity splash = Robolectric.setupActivity(Splash.class);
		splash.onBackPressed();
		// Waits in real time, then lets one 20 ms step of the looper run, so anything the splash
		// had queued could start an activity if back had not stopped it.
		Thread.sleep(4500);
		Loop.frames();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	/** Clicks each view id of the screen and checks the screen it starts. */
	private static void assertOpens(Class<? extends Activity> menu, Object... idsAndScreens) {
		// idsAndScreens alternates a view id and the activity class it must start. An odd count
		// throws at i + 1, and a click that starts nothing gives null, so the component lookup
		// fails.
		Activity activity = Robolectric.setupActivity(menu);
		for (int i = 0; i < idsAndScreens.length; i += 2) {
			activity.findViewById((Integer) idsAndScreens[i]).performClick();
			assertEquals(((Class<?>) idsAndScreens[i + 1]).getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void menusOpenTheirScreens() {
		assertOpens(HomePage.class, R.id.btnAarti, AartiSelection.class, R.id.btnChalisa, Chalisa.class, R.id.btnNavgrah,
				NavgrahSantiMantra.class, R.id.btnNamavali, NamavaliSelection.class, R.id.btnSayings,
				Saibaba11Sayings.class, R.id.btnRingtones, MainActivity.class, R.id.btnAbout, AboutList.class);
		assertOpens(AboutList.class, R.id.btnAbout, About.class, R.id.btnChamatkar, ChamatkarList.class,
				R.id.btnprambhikyear, PrambhikYear.class, R.id.btnshirdiaagman, ShirdiAagman.class, R.id.btnbooks,
				Books.class, R.id.btnshirdimevapsi, ShirdiVapsi.class, R.id.btnsaibabapathari, Pathari.class,
				R.id.btnsaimatapita, MataPita.class, R.id.btnvansaj, Vansaj.class);
		assertOpens(ChamatkarList.class, R.id.btnpanisediya, Panisediya.class, R.id.btnbarishrokna, BarishkoRokna.class,
				R.id.btnbachikobachana, Bachikobachana.class);
		// Both selection screens use the ids btnHindi and btnGujarati, each opening a different
		// screen.
		assertOpens(AartiSelection.class, R.id.btnHindi, Aarti.class, R.id.btnGujarati, Aarti2.class);
		assertOpens(NamavaliSelection.class, R.id.btnHindi, Namavali.class, R.id.btnGujarati, Names108.class);
	}

	@Test
	public void shareSendsTheStoreLinkAndRateUsViewsTheStorePage() {
		Activity home = Robolectric.setupActivity(HomePage.class);
		home.findViewById(R.id.btnShare).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the end of the shared text is fixed: a newline and then the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("\nhttps://play.google.com/store/apps/details?id=db.saibaba.ringtone"));
		home.findViewById(R.id.btnRateUs).performClick();
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=db.saibaba.ringtone", rate.getDataString());
	}

	@Test
	public void textScreensShowTheirTitleAndTextInTheTypeface() {
		for (int i = 0; i < TEXT_SCREENS.length; i++) {
			// asSubclass throws if an entry of TEXT_SCREENS is not an Activity.
			Activity screen = Robolectric.setupActivity(TEXT_SCREENS[i].asSubclass(Activity.class));
			for (int j = 0; j < 2; j++) {
				TextView label = screen.findViewById(j == 0 ? R.id.lblTitle108 : R.id.lblName);
				// The screen's simple name is the assertion message, so a failure names the
				// screen.
				assertEquals(TEXT_SCREENS[i].getSimpleName(), screen.getString(TEXTS[i][j]), label.getText().toString());
				// The shadow typeface keeps the name it was created from as its family name, so
				// this checks which font file the label uses.
				assertEquals("SHRUTIB.TTF",
						((ShadowTypeface) Shadow.extract(label.getTypeface())).getFontDescription().getFamilyName());
			}
		}
	}

	/**
	 * Builds a fresh screen, clicks one zoom button once and returns the change of lblName's size
	 * in sp. The pixel change is divided by scaledDensity; with a scaledDensity of 2, a change
	 * from 30 px to 32 px gives 1 sp.
	 */
	private static float zoomed(Class<?> screenClass, int button) {
		Activity screen = Robolectric.setupActivity(screenClass.asSubclass(Activity.class));
		TextView text = screen.findViewById(R.id.lblName);
		float shown = text.getTextSize();
		screen.findViewById(button).performClick();
		return (text.getTextSize() - shown) / screen.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void firstZoomStepsOneSpFromTheShownSize() {
		for (Class<?> screen : TEXT_SCREENS) {
			// Each call starts from a new screen, so minus and plus are each measured from the
			// shown size. The 0.01 delta absorbs float rounding.
			assertEquals(screen.getSimpleName(), -1f, zoomed(screen, R.id.zoom_minus), 0.01f);
			assertEquals(screen.getSimpleName(), 1f, zoomed(screen, R.id.zoom_plus), 0.01f);
		}
	}

	@Test
	public void backOnATextScreenShowsTheReadyInterstitialAndCloses() {
		Aarti aarti = Robolectric.setupActivity(Aarti.class);
		// The interstitial must already be ready once setup is done; back shows it, which leaves
		// it dismissed, and the screen finishes.
		assertEquals(VmaxAdView.AdState.STATE_AD_READY, aarti.vmaxAdViewInterstitial.getAdState());
		aarti.onBackPressed();
		assertEquals(VmaxAdView.AdState.STATE_AD_DISMISSED, aarti.vmaxAdViewInterstitial.getAdState());
		assertTrue(aarti.isFinishing());
	}

	@Test
	public void backOnHomePageShowsTheInterstitialThenTheExitDialog() {
		HomePage home = Robolectric.setupActivity(HomePage.class);
		home.onBackPressed();
		assertEquals(VmaxAdView.AdState.STATE_AD_DISMISSED, home.vmaxAdViewInterstitial.getAdState());
		// The exit dialog comes after the interstitial and must be cancellable.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A dialog button's listener runs from a message the click posts, so the looper must run
		// before the started activity can be seen.
		Loop.frames();
		assertEquals("market://details?id=db.ganesh.bhakti", shadowOf(home).getNextStartedActivity().getDataString());
		// The positive answer opens a store page but keeps the home page open; only the negative
		// answer after a second back press finishes it.
		assertFalse(home.isFinishing());
		home.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Loop.frames();
		assertTrue(home.isFinishing());
	}
}
