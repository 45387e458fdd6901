/*
 * Shows the barish_rokna text and title in the bundled font on the shared aarti layout. Two zoom
 * buttons step the body size through the shared fontsize field. An interstitial ad is cached in
 * onCreate, shown on back only when its state is ready, and released in onDestroy. The ad view
 * field is the only state the lifecycle callbacks share.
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

public class BarishkoRokna extends Activity {
    VmaxAdView vmaxAdViewInterstitial;
    TextView lblName, lblTitle;
    Button btnZoomMinus, btnZoomPlus;
    /**
     * Zoom base in sp. The label starts at 18, so the first minus click gives 17.
     */
    int fontsize = 18 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti);

        // The interstitial is set up before setContentView's views are bound, and cacheAd below
        // begins loading it right away.
        vmaxAdViewInterstitial=new VmaxAdView(this,"YOUR_ADSPOT_ID",VmaxAdView.UX_INTERSTITIAL);
        vmaxAdViewInterstitial.setAdListener(new VmaxAdListener() {
            @Override
            public void onAdReady(VmaxAdView vmaxAdView) {

            }

            @Override
            public void onAdMediaEnd(boolean b, long l) {

            }

            @Override
            public void onAdError(VmaxAdError vmaxAdError) {

            }

            @Override
            public void onAdClose() {

            }
        });
        // Nothing reacts when loading ends, because every listener method is empty. onBackPressed
        // checks the state instead.
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize-- ;
                lblName.setTextSize(fontsize);
            }
        });

        btnZoomPlus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Increments before applying, so the first plus click shows 19 sp.
                fontsize++;
                lblName.setTextSize(fontsize);
            }
        });

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
        lblName.setTypeface(myTypeface);
        lblTitle.setTypeface(myTypeface);
        // This literal matches the initial fontsize. If one is changed alone, the first zoom click
        // would jump away from the shown size.
        lblName.setTextSize(18);

        lblName.setText(getResources().getString(R.string.barish_rokna));
        lblTitle.setText(getResources().getString(R.string.barish_rokna_title));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Show the cached interstitial, if ready, when leaving the screen
        if(vmaxAdViewInterstitial.getAdState()== VmaxAdView.AdState.STATE_AD_READY) {
            vmaxAdViewInterstitial.showAd();
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if(vmaxAdViewInterstitial!=null) {
            // The null check lets onDestroy run even if onCreate did not get as far as creating
            // the ad view.
            vmaxAdViewInterstitial.onDestroy();
        }
        super.onDestroy();
    }
}
