/*
 * Shows one devotional text screen, the aarti1 text under its title, in a bundled font. onCreate
 * inflates the aarti layout, starts caching an interstitial ad, binds the body and title labels
 * and wires two zoom buttons. The ad view field links the lifecycle methods: cacheAd runs in
 * onCreate, onBackPressed shows the ad only when its state is ready, and onDestroy releases it.
 * Both zoom listeners change the same fontsize field, so plus and minus clicks move one running
 * value.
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

public class Aarti extends Activity {
    TextView lblName, lblTitle;
    Button btnZoomMinus, btnZoomPlus;
    /**
     * Running body size in sp for the zoom buttons. It equals the 18 set in onCreate, so one minus
     * click gives 17 and two plus clicks give 20. The value is not clamped in either direction.
     */
    int fontsize = 18 ;
    VmaxAdView vmaxAdViewInterstitial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti);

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
        // Caching starts at creation so an ad may be ready by the time back is pressed. The
        // listener callbacks are all empty, so readiness is learned only by polling getAdState.
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize-- ;
                // TextView.setTextSize with a bare number uses sp units, the same scale as the
                // literal 18 below.
                lblName.setTextSize(fontsize);
            }
        });

        btnZoomPlus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize++;
                lblName.setTextSize(fontsize);
            }
        });

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
        lblName.setTypeface(myTypeface);
        lblTitle.setTypeface(myTypeface);
        lblName.setTextSize(18);

        lblName.setText(getResources().getString(R.string.aarti1));
        lblTitle.setText(getResources().getString(R.string.aarti1_title));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Show the cached interstitial, if ready, when leaving the screen
        if(vmaxAdViewInterstitial.getAdState()==VmaxAdView.AdState.STATE_AD_READY) {
            // The ad is requested before super.onBackPressed finishes the activity, while this
            // screen is still active.
            vmaxAdViewInterstitial.showAd();
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if(vmaxAdViewInterstitial!=null) {
            vmaxAdViewInterstitial.onDestroy();
        }
        super.onDestroy();
    }
}
