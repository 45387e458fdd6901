/*
 * Shows the bachi_ko_bachana text under its title, using the shared aarti layout and the bundled
 * font. onCreate first creates and caches an interstitial ad, then binds the labels and hooks two
 * zoom buttons to the fontsize field. The ad view is the state shared by the lifecycle methods:
 * back shows it only when its state is ready, and onDestroy releases it.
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

public class Bachikobachana extends Activity {
    VmaxAdView vmaxAdViewInterstitial;
    TextView lblName, lblTitle;
    Button btnZoomMinus, btnZoomPlus;
    /**
     * Base for the zoom steps in sp, the 18 set below, so one plus click gives 19.
     */
    int fontsize = 18 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti);

        // Created in onCreate before any view lookup, so the ad load runs in parallel with the
        // rest of setup.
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
        // The listener above ignores all ad events, so a failed load only shows up as a state
        // other than ready when back is pressed.
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize-- ;
                // With the 18 start, two minus clicks give 16. Every click applies the new value
                // at once.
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

        // Sets the starting size to the same 18 that fontsize holds, so on-screen size and counter
        // begin in step.
        lblName.setTextSize(18);
        lblName.setText(getResources().getString(R.string.bachi_ko_bachana));
        lblTitle.setText(getResources().getString(R.string.bachi_ko_bachana_title));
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
            // Releasing the ad view here ties its lifetime to this activity.
            vmaxAdViewInterstitial.onDestroy();
        }
        super.onDestroy();
    }
}
