/*
 * Shows one body text and its title from string resources in the aarti layout, with both set in a
 * font loaded from the app's assets. Two buttons shrink or grow the body text by one unit per tap,
 * using the shared fontsize field. An interstitial ad view is created and told to cache in
 * onCreate, checked and shown on back press, and released in onDestroy.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.exception.VmaxAdError;

public class ShirdiVapsi extends Activity {
	TextView lblName, lblTitle;
	Button btnZoomMinus, btnZoomPlus;
	/**
	 * Starts at 18 to match the size set in onCreate, so the first tap gives 17 or 19.
	 */
	int fontsize = 18;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aarti);

		vmaxAdViewInterstitial = new VmaxAdView(this,
				"YOUR_ADSPOT_ID", VmaxAdView.UX_INTERSTITIAL);
				
		vmaxAdViewInterstitial.setAdListener(new VmaxAdListener() {
			public void onAdError(VmaxAdError reason) {
			}

			public void onAdReady(VmaxAdView adContainer) {
				
			}

			
			@Override
			public void onAdClose() {
				
			}

			@Override
			public void onAdMediaEnd(boolean arg0, long arg1) {
				
			}

		});
		// Caching begins at creation so the ad has the whole visit to load before onBackPressed
		// checks its state.
		vmaxAdViewInterstitial.cacheAd();

		lblName = (TextView) findViewById(R.id.lblName);
		lblTitle = (TextView) findViewById(R.id.lblTitle108);

		btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
		btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

		btnZoomMinus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap resizes only the body label; the title keeps its layout size.
				fontsize -= 1;
				lblName.setTextSize(fontsize);
			}
		});

		btnZoomPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				fontsize += 1;
				lblName.setTextSize(fontsize);

			}
		});

		// One Typeface object loaded from the assets folder serves both labels.
		Typeface type = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		lblName.setTypeface(type);

		lblTitle.setTypeface(type);

		lblName.setTextSize(18f);
		lblName.setText(getResources().getString(R.string.shirdi_me_vapsi));
		lblTitle
				.setText(getResources().getString(R.string.shirdi_me_vapsi_title));

	}

	@Override
	protected void onResume() {

		super.onResume();

	}
	@Override
	public void onBackPressed() {
		// Show the cached interstitial on leaving, if it is ready
		if (vmaxAdViewInterstitial.getAdState() == VmaxAdView.AdState.STATE_AD_READY) {
			vmaxAdViewInterstitial.showAd();

		}
		super.onBackPressed();

	}
	@Override
	protected void onDestroy() {
		// The ad view is released before the activity's own teardown runs.
		if (vmaxAdViewInterstitial != null) {
			vmaxAdViewInterstitial.onDestroy();

		}
		super.onDestroy();
	}
	VmaxAdView vmaxAdViewInterstitial;

}
