/*
 * Home screen that sends each menu button to its section activity, shares an app link, opens the
 * store page and runs a small native ad. In onCreate an interstitial is cached. When the
 * connection check passes, loadNativeAd fetches the ad JSON off the main thread and stores the
 * campaign link, description and image URL in fields for the UI, and a nested task then downloads
 * the image. The ad images stay hidden until that image arrives, while two animations pulse the
 * image by starting each other. Pressing back opens a dialog instead of leaving at once.
 */
package db.saibaba.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.exception.VmaxAdError;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Activity {

	/**
	 * The background task shares this instance and calls it off the main thread to make the ad
	 * request.
	 */
	JSONParser jsonParser = new JSONParser();
	Button btnAarti, btnChalisa, btnSayings, btnNavgrah, btnNamavali,
			btnRingtone, btnShare,btnRateUs,btnAbout;
	TextView lblNative;
	ImageView imgViewNative, imgAd;
	RelativeLayout linearNative;
	/**
	 * The image task writes this and returns it. When a download fails, the task returns whatever
	 * the field held before, which is null on the first try.
	 */
	Bitmap bitmapNative;
	Animation zoomin,zoomout;
	
	
	ConnectionDetector cd;
	VmaxAdView vmaxAdViewInterstitial;

	private static final String TAG_CampaignDesc = "CampaignDesc";
	private static final String TAG_CampaignURL = "CampaignURL";
	private static final String TAG_ImageUrl = "ImageURL";

	/**
	 * The first three are filled on the background thread by loadNativeAd and read on the main
	 * thread by the click handler and onPostExecute. Each stays null until its JSON key has been
	 * read. strURLNative comes from resources.
	 */
	String strCampaignDescNative, strCampURLNative, strImageURLNative,
			strURLNative;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
				
		vmaxAdViewInterstitial = new VmaxAdView(this,
				"YOUR_VMAX_ADSPOT_ID", VmaxAdView.UX_INTERSTITIAL);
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

		lblNative = (TextView) findViewById(R.id.lblNative);
		linearNative = (RelativeLayout) findViewById(R.id.linearNative);
		imgViewNative = (ImageView) findViewById(R.id.imgViewNative);
		imgAd = (ImageView) findViewById(R.id.imgAd);

		// Both images start hidden and become visible only after an ad image has been decoded, so
		// a skipped or failed fetch leaves no empty ad frame.
		imgAd.setVisibility(View.GONE);
		imgViewNative.setVisibility(View.GONE);

		strURLNative = getResources().getString(R.string.AdURL);
		
		cd = new ConnectionDetector(getApplicationContext());
		 // The native ad request is made only when isConnectingToInternet returns true. Otherwise
		 // the ad fields stay null and the images stay hidden.
		 if(cd.isConnectingToInternet()){
		 	new loadNativeAd().execute();
			}
				 
		linearNative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The campaign link stays null until the JSON has been read, so a tap before the
				// fetch finishes, or after it fails, does nothing.
				if (strCampURLNative != null) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri
							.parse(strCampURLNative));

					startActivity(i);
				}
			}
		});
		zoomin=AnimationUtils.loadAnimation(this,R.anim.zoomin);
		zoomout=AnimationUtils.loadAnimation(this,R.anim.zoomout);
		
		// The second setAnimation replaces the first, and startAnimation then runs zoomin. The
		// listeners below are attached in time because an animation only ends on a later frame.
		imgViewNative.setAnimation(zoomin);
		imgViewNative.setAnimation(zoomout);
		imgViewNative.startAnimation(zoomin);
		
		// zoomin and zoomout hand over to each other to pulse the ad image
		zoomin.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
							
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgViewNative.startAnimation(zoomout);
				
			}
		});
		
		zoomout.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
							
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgViewNative.startAnimation(zoomin);
				
			}
		});
		
		btnRingtone = (Button) findViewById(R.id.btnRingtones);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnRateUs = (Button) findViewById(R.id.btnRateUs);
		btnAarti = (Button) findViewById(R.id.btnAarti);
		btnNamavali = (Button) findViewById(R.id.btnNamavali);
		btnChalisa = (Button) findViewById(R.id.btnChalisa);
		btnNavgrah = (Button) findViewById(R.id.btnNavgrah);
		btnSayings = (Button) findViewById(R.id.btnSayings);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		
		// One Typeface loaded from assets serves all nine buttons.
		Typeface tf = Typeface.createFromAsset(getAssets(), "SHRUTIB.TTF");
		
		btnAarti.setTypeface(tf);
		btnSayings.setTypeface(tf);
		btnNamavali.setTypeface(tf);
		btnNavgrah.setTypeface(tf);
		btnChalisa.setTypeface(tf);
		btnRingtone.setTypeface(tf);
		btnShare.setTypeface(tf);
		btnRateUs.setTypeface(tf);
		btnAbout.setTypeface(tf);
		
		btnAarti.setText(getResources().getString(R.string.aarti_title));
		btnNavgrah.setText(getResources().getString(R.string.grah_shanti_mantra_title));
		btnChalisa.setText(getResources().getString(R.string.chalisa_title));
		btnNamavali.setText(getResources().getString(R.string.saibaba_namavali_title));
		btnSayings.setText(getResources().getString(R.string.saibaba_11_vachan_title));
		btnRingtone.setText(getResources().getString(R.string.ringtone_title));
		btnShare.setText(getResources().getString(R.string.share_title));
		btnRateUs.setText(getResources().getString(R.string.rate_title));
		btnAbout.setText(getResources().getString(R.string.about_saibaba_title));
		
		btnNavgrah.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, NavgrahSantiMantra.class);
				startActivity(i);
			}
		});
		
		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, AboutList.class);
				startActivity(i);
			}
		});

		btnSayings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, Saibaba11Sayings.class);
				startActivity(i);
			}
		});
		
		btnNamavali.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, NamavaliSelection.class);
				startActivity(i);
			}
		});
		
		btnChalisa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, Chalisa.class);
				startActivity(i);
			}
		});
		
		btnAarti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, AartiSelection.class);
				startActivity(i);
			}
		});
		
		btnRingtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(HomePage.this, MainActivity.class);
				startActivity(i);
			}
		});
		
		
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SEND with type text/plain lets the user pick any app that accepts plain
				// text. The package name is appended so the link points at this app's own store
				// entry.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_SEND);
				i.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"Jay Sainath   "
								+ "\n "
								+ "\nDownload Lord Saibaba Aarti, Chalisa, Nav grah santi mantra, 108 Namavali, Saibaba 11 Vachans, Ringtones, wallpapers etc...."
								+ "\n " + "\nhttps://play.google.com/store/apps/details?id="
								+ getPackageName());
				i.setType("text/plain");
				startActivity(i);

			}
		});
		
		
		btnRateUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this app's own package name, so the store opens on this app's page.
				openStorePage(getPackageName());
			}
		});
	}

	/**
	 * The market scheme needs a store app to handle it. With none installed, the store's web page
	 * opens instead.
	 */
	void openStorePage(String appId) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=" + appId)));
		}
	}

	/*************************************************************************************/
	/*************************************************************************************/
	/********************************** Native Ad *************************************/
	/*************************************************************************************/

	class loadNativeAd extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... args) {
			// The parameter list is empty, because the request needs only the URL read from
			// resources in onCreate.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			JSONObject json = jsonParser.makeHttpRequest(strURLNative, "GET",
					params);

			// The keys are read in order: CampaignURL, then CampaignDesc, then ImageURL. If a key
			// is missing, getString throws and the later fields are left unset. For example, a
			// response without CampaignDesc still sets the link but leaves the description and
			// image URL null.
			if (json != null) {
				try {
					Log.i("TAG", "JSON:" + json);
					strCampURLNative = json.getString(TAG_CampaignURL);
					strCampaignDescNative = json
							.getString(TAG_CampaignDesc);
		
					strImageURLNative = json.getString(TAG_ImageUrl);
					Log.i("TAG", "Camp Des :" + strCampaignDescNative);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The result carries nothing; the fields above hand the data over to onPostExecute.
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This runs after doInBackground whatever the outcome. An exception thrown while
			// setting the label or starting the image task is caught and ignored, and the panel
			// stays as it was.
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						lblNative.setText(Html.fromHtml(strCampaignDescNative));
						// The image download starts only after the description is set. It runs as
						// a second background task that takes the image URL as its one argument.
						new LoadImageNativeAd().execute(strImageURLNative);
					}
				});
			} catch (Exception e) {
			}
		}

		private class LoadImageNativeAd extends
				AsyncTask<String, String, Bitmap> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Bitmap doInBackground(String... args) {
				try {
					// Any failure, including a missing or malformed image URL or a failed
					// download, lands in the catch. decodeStream returns null for data it cannot
					// decode.
					bitmapNative = BitmapFactory
							.decodeStream((InputStream) new URL(args[0])
									.getContent());

				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmapNative;
			}

			@Override
			protected void onPostExecute(Bitmap image) {
				// Only a decoded image reveals the ad. setSelected lets the label scroll if the
				// layout sets it to marquee.
				if (image != null) {
					imgViewNative.setVisibility(View.VISIBLE);
					lblNative.setVisibility(View.VISIBLE);
					imgAd.setVisibility(View.VISIBLE);
					lblNative.setSelected(true);
					imgViewNative.setImageBitmap(image);

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(vmaxAdViewInterstitial!=null){
			vmaxAdViewInterstitial.onDestroy();
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// This method never calls super. A ready interstitial is shown first, then a dialog is
		// always built and shown, and only the dialog's Exit button finishes the activity.
		if (vmaxAdViewInterstitial.getAdState() == VmaxAdView.AdState.STATE_AD_READY) {
			vmaxAdViewInterstitial.showAd();
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Ganesh Bhakti");

		alertDialog
				.setMessage("Download Lord Ganesha Aarti, Mantra, Chalisa, 108 Names, Ringtones, Wallpapers etc...");
		alertDialog.setIcon(R.drawable.ganesh_bhakti);

		// Exit releases the ad view, closes the dialog and finishes the activity. Cancelling the
		// dialog with back just returns to the home screen.
		alertDialog.setCancelable(true)
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if(vmaxAdViewInterstitial!=null){
							vmaxAdViewInterstitial.onDestroy();
						}
						dialog.cancel();
						finish();
					}
				});

		// Install opens another app's store page through openStorePage, with the same web
		// fallback. The dialog closes and this screen stays open.
		alertDialog.setCancelable(true).setPositiveButton("Install",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openStorePage("db.ganesh.bhakti");
					}
				});

		alertDialog.create().show();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
