/*
 * Shows the about_saibaba text under its title in the bundled font, reusing the aarti layout and
 * label ids that the other text screens use. onCreate starts caching an interstitial ad, binds the
 * labels and wires the zoom buttons to step the shared fontsize field. onBackPressed shows the ad
 * only when its state reports ready, and onDestroy releases the ad view. The cacheAd call in
 * onCreate must come first for the back-key check to find anything ready.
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

public class About extends Activity {

    TextView lblName, lblTitle;
    Button btnZoomMinus, btnZoomPlus;
    /**
     * Zoom steps count from this value, the 18 sp set below; the first minus click gives 17.
     */
    int fontsize = 18 ;
    VmaxAdView vmaxAdViewInterstitial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti);

        // Built with this activity as context, in interstitial mode. The listener attached next
        // has empty callbacks, so no code reacts to ad events.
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
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize-- ;
                // Only the body label is resized; the title keeps its layout size.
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

        // The body starts at a literal 18 sp, which matches fontsize, so the first zoom click
        // moves it to 17 or 19.
        lblName.setTextSize(18);
        lblName.setText(getResources().getString(R.string.about_saibaba));
        lblTitle.setText(getResources().getString(R.string.about_saibaba_title));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Show the cached interstitial, if ready, when leaving the screen
        if(vmaxAdViewInterstitial.getAdState()==VmaxAdView.AdState.STATE_AD_READY) {
            vmaxAdViewInterstitial.showAd();
        }
        // super.onBackPressed runs whether or not an ad was shown, so back always leaves this
        // screen.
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
