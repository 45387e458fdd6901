/*
 * Shows the saibaba_11vachan string and its title in the layout named saying, in a font read from
 * assets, with zoom buttons that change the body size by one unit per press. An interstitial ad
 * view is built and starts loading in onCreate. It can appear only from onBackPressed, when its
 * state is ready, and it is released in onDestroy.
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

public class Saibaba11Sayings extends Activity {

	TextView lblName;
	TextView lblTitle;
	int fontsize = 18;
	Button btnZoomMinus, btnZoomPlus;
	VmaxAdView vmaxAdViewInterstitial;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		// The layout named saying must define lblName, lblTitle108, zoom_minus and zoom_plus,
		// because findViewById below looks up each of them and the code uses every result without
		// a null check.
		setContentView(R.layout.saying);

		vmaxAdViewInterstitial = new VmaxAdView(this,"YOUR_VMAX_ADSPOT_ID",VmaxAdView.UX_INTERSTITIAL);
		vmaxAdViewInterstitial.setAdListener(new VmaxAdListener() {
			@Override
			public void onAdReady(VmaxAdView adView) {
			}
		 
			@Override
			public void onAdError(VmaxAdError error) {
				 
			}
		 
			@Override
			public void onAdClose() {
			}

			@Override
			public void onAdMediaEnd(boolean completed, long duration) {
				
			}
		});
		vmaxAdViewInterstitial.cacheAd();

		lblName = (TextView)findViewById(R.id.lblName);
		lblTitle = (TextView)findViewById(R.id.lblTitle108);
		
		btnZoomMinus = (Button)findViewById(R.id.zoom_minus);
		btnZoomPlus = (Button)findViewById(R.id.zoom_plus);
		
		btnZoomMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Steps from fontsize, the 18 set below, so the first press gives 17. No
				// lower bound is applied.
				fontsize = fontsize -1;
				lblName.setTextSize(fontsize);
			}
		});
		
		btnZoomPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the minus step: 18 becomes 19 on the first press, with no upper bound.
				fontsize = fontsize +1;
				lblName.setTextSize(fontsize);
				
			}
		});
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		
		lblName.setTypeface(tf);
		lblTitle.setTypeface(tf);
		// Matches the starting value of fontsize, so the zoom buttons step from the size shown.
		// The title keeps its layout size.
		lblName.setTextSize(18);
		
		lblName.setText(getResources().getString(R.string.saibaba_11vachan));
		lblTitle.setText(getResources().getString(R.string.saibaba_11_vachan_title));
		 
	}
 
	@Override
	protected void onResume() {
	 
		super.onResume();
		 
	}
	@Override
	public void onBackPressed()
	{
		if(vmaxAdViewInterstitial.getAdState() == VmaxAdView.AdState.STATE_AD_READY)
		{
			vmaxAdViewInterstitial.showAd();
		} 
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		if(vmaxAdViewInterstitial!=null){
			vmaxAdViewInterstitial.onDestroy();	
		}
		
		super.onDestroy();
		
	}
}
