/*
 * Shows the saibaba_books text under its title, reusing the aarti layout, the bundled font and the
 * zoom controls that the other text screens use. onCreate caches an interstitial ad, then binds
 * the views, and both zoom listeners share the fontsize field. On back, the ad is shown only if
 * its state is ready. onDestroy releases the ad view before the base class runs.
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

public class Books extends Activity {
    VmaxAdView vmaxAdViewInterstitial;
    TextView lblName, lblTitle;
    Button btnZoomMinus, btnZoomPlus;
    /**
     * Zoom steps start from the 18 the label is set to below, so one plus click gives 19.
     */
    int fontsize = 18 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti);

        vmaxAdViewInterstitial=new VmaxAdView(this,"YOUR_ADSPOT_ID",VmaxAdView.UX_INTERSTITIAL);
        // The anonymous listener implements all four callbacks as no-ops, so ad events change
        // nothing on this screen.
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
        // Caching must start before back can find the ad ready; it is started once per activity
        // creation.
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Decrements first, so from 18 one click gives 17 and three clicks give 15.
                fontsize-- ;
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
        // Sets the body to the literal 18, matching fontsize so zoom steps begin from the shown
        // size.
        lblName.setTextSize(18);

        lblName.setText(getResources().getString(R.string.saibaba_books));
        // saibaba_books_title is the same string AboutList uses as this screen's button label.
        lblTitle.setText(getResources().getString(R.string.saibaba_books_title));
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
        // super.onBackPressed is always reached after the ad check, so back always closes the
        // screen.
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if(vmaxAdViewInterstitial!=null) {
            // Releases the ad view before super.onDestroy finishes the activity.
            vmaxAdViewInterstitial.onDestroy();
        }
        super.onDestroy();
    }
}
