/*
 * Shows the chalisa text and its title in a font loaded from the app's assets, with two buttons
 * that shrink or grow the text by one unit per press. In onCreate an interstitial ad view is
 * created and cached. Its listener callbacks are all empty, so the ad's only use is the readiness
 * check made when back is pressed. onDestroy releases the ad view, which has to exist for every
 * back press because onBackPressed reads its state.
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

public class Chalisa extends Activity {
	TextView lblName;
	Button btnZoomMinus,btnZoomPlus;
	/**
	 * The text starts at 18 below, so the first zoom press gives 19 or 17.
	 */
	int fontsize=18;
	VmaxAdView vmaxAdViewInterstitial;
	TextView lblTitle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chalisa);
		
		// Caching starts at once so the ad has the whole visit to load before back is pressed.
		vmaxAdViewInterstitial = new VmaxAdView(this,"YOUR_VMAX_ADSPOT_ID", VmaxAdView.UX_INTERSTITIAL);
		vmaxAdViewInterstitial.setAdListener(new VmaxAdListener() {

			@Override
			public void onAdReady(VmaxAdView view) {
			}

			@Override
			public void onAdMediaEnd(boolean isUserEngaged,
					long percentageOfMediaCompleted) {
			}

			@Override
			public void onAdError(VmaxAdError adError) {
			}

			@Override
			public void onAdClose() {
			}
		});
		vmaxAdViewInterstitial.cacheAd();
	
		lblName=(TextView)findViewById(R.id.lblName);
		lblTitle=(TextView)findViewById(R.id.lblTitle108);
		
		btnZoomMinus=(Button)findViewById(R.id.zoom_minus);
		btnZoomPlus=(Button)findViewById(R.id.zoom_plus);
		
		btnZoomMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both buttons read and write the shared fontsize field, so presses add up: two
				// plus presses and one minus leave the text at 19.
				fontsize--;
				lblName.setTextSize(fontsize);
			}
		});
		
		btnZoomPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				fontsize++;
				lblName.setTextSize(fontsize);
			}
		});
		
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		lblName.setTypeface(tf);
		lblTitle.setTypeface(tf);
		
		lblName.setTextSize(18);
		lblName.setText(getResources().getString(R.string.saibaba_chalisa));
		lblTitle.setText(getResources().getString(R.string.chalisa_title));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// The back navigation is started before the ad check, so a ready ad is shown while this
		// activity is already finishing.
		super.onBackPressed();
		if (vmaxAdViewInterstitial.getAdState() == VmaxAdView.AdState.STATE_AD_READY) {
			vmaxAdViewInterstitial.showAd();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(vmaxAdViewInterstitial!=null){
			vmaxAdViewInterstitial.onDestroy();
		}
		super.onDestroy();
	}
}
