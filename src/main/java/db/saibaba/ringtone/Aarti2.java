/*
 * Shows the aarti2 text and its title in the bundled font on the shared aarti layout, with an
 * interstitial ad and two zoom buttons. onCreate creates the ad view and starts caching it before
 * the views are bound, and the zoom listeners change the shared fontsize field. The ad view ties
 * the callbacks together: onCreate caches it, onBackPressed shows it only if its state is ready,
 * and onDestroy releases it before the base class tears the activity down.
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

public class Aarti2 extends Activity {
    VmaxAdView vmaxAdViewInterstitial;
    TextView lblName, lblTitle;

    Button btnZoomMinus, btnZoomPlus;
    /**
     * Zoom base in sp, the size the label starts at below: one plus click gives 19 and one minus
     * click gives 17.
     */
    int fontsize = 18 ;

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
        // Caching is started here so that a ready ad can be shown on back. The empty listener does
        // nothing on ready, error or close; the state is checked only when back is pressed.
        vmaxAdViewInterstitial.cacheAd();

        lblName = (TextView) findViewById(R.id.lblName);
        lblTitle = (TextView) findViewById(R.id.lblTitle108);
        btnZoomMinus = (Button) findViewById(R.id.zoom_minus);
        btnZoomPlus = (Button) findViewById(R.id.zoom_plus);

        btnZoomMinus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fontsize-- ;
                // Each click moves the size by exactly one sp from the running value, not from the
                // current on-screen size.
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

        // This is a literal 18, not fontsize. The two agree only while the field keeps its initial
        // 18.
        lblName.setTextSize(18);

        lblName.setText(getResources().getString(R.string.aarti2));
        lblTitle.setText(getResources().getString(R.string.aarti2_title));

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
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if(vmaxAdViewInterstitial!=null) {
            // onDestroy releases the ad view before super.onDestroy runs.
            vmaxAdViewInterstitial.onDestroy();
        }
        super.onDestroy();
    }
}
