/*
 * Plays a single in-stream VAST video ad inside a host ad view and reports its lifecycle to a
 * VastAdController. The constructor inflates a layout found by resource name, wires click handlers
 * and applies AdCustomizer styling, and preparePlayer then sets the video URI and arms a load
 * timeout. Once the player is ready, onPrepared binds it to the controller and calls startAd,
 * which starts playback, the ProgressHandler loop, a VastTrackingTask and the skip countdown.
 * Pause and resume share a position map, fullscreen moves the layout into a PopupWindow and back,
 * and completion, skip, error and timeout all end by firing tracking URLs and releasing the
 * player.
 */
package com.dorvero.android.ads.vast;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvero.android.ads.network.SpcRequestBuilder;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.api.VastAdController;
import com.dorvero.android.ads.common.AdCustomizer;
import com.dorvero.android.ads.common.vast.model.VastAdModel;
import com.dorvero.android.ads.common.vast.VastTrackingTask;
import com.dorvero.android.ads.common.vast.registry.VastAdRegistry;
import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the inflated layout as its child and serves as the listener for its own video view and for
 * the skip, fullscreen and small-screen controls; preparePlayer must be called after construction
 * for anything to play.
 */
public class VmaxInstreamVideo extends RelativeLayout
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, Constants.VideoAdParameters {

	/**
	 * Set in onPrepared; the timeout timer checks it so that a timeout arriving after preparation
	 * does nothing.
	 */
	private boolean isPrepared = false;
	private boolean isCompleted = false;
	/**
	 * False until the first startAd; later startAd calls resume instead of restarting, and
	 * hideAllControls and showAllControls do nothing while it is false.
	 */
	private boolean isAdStarted = false;
	public boolean isFullscreen = false;
	/**
	 * Keeps bindPlayer to a single call even if onPrepared runs more than once.
	 */
	private boolean isPlayerBound = false;
	private VastAdController vastAd;
	private Context context;
	VmaxAdView adView;
	private Bundle adParams;
	private RelativeLayout rootLayout;
	long skipRemainingSeconds = 0;
	long tickCount = 0;
	private VmaxNativeVastView videoView;
	private ProgressBar progressBar;
	private TextView adTextView;
	private TextView progressCountView;
	private FrameLayout pauseLayout;
	private boolean isPaused = false;
	private MediaPlayer mediaPlayer;
	private ImageView playButton;
	private TextView ctaView;
	private ImageView fullscreenButton;
	private ImageView smallscreenButton;
	private TextView skipCounterView;
	private TextView skipAdTextView;
	private ImageView closeButton;
	private TextView skipSecondsView;
	private RelativeLayout skipLayout, skipDelayLayout;
	/**
	 * Seconds left before skipping is allowed; each playing tick of the skip countdown lowers it
	 * by one, so a restart after a pause counts only what remains, e.g. 5 with two ticks gone
	 * restarts from 3.
	 */
	private int closeDelay;
	private CountDownTimer skipTimer, timeoutTimer;
	private String videoUrl;
	private VastTrackingTask vastTask;
	/**
	 * Holds "do_video_paused" and "video_paused_position", written by handlePauseVideo and
	 * consumed and reset by handleResumeVideo.
	 */
	private HashMap savedState;
	private ProgressHandler progressHandler;
	/**
	 * Debounce flag: true for one second after a fullscreen request, during which further requests
	 * are ignored.
	 */
	private boolean isFullscreenPending = false;
	/**
	 * Set by hideAllControls; the skip countdown checks it so that ticks do not make hidden skip
	 * views visible again.
	 */
	private boolean controlsHidden = false;
	private AdCustomizer customizer;
	/**
	 * The original close delay, never decremented; initCLoseBtn starts a countdown only when it is
	 * zero or more, and getAdSkipTime clamps it to the video length.
	 */
	private int skipTime;
	/**
	 * Non-null while a fullscreen popup exists; the dismiss listener sets it back to null.
	 */
	private PopupWindow fullscreenPopup;
	private boolean isResumed;

	public VmaxInstreamVideo(Context context, Bundle eventParams, VmaxAdView adObject, AdCustomizer customizer) {
		super(context);
		try {
			Utility.showInfoLog("vmax", "VmaxInstreamVideo");
			this.context = context;
			adView = adObject;
			adParams = eventParams;
			this.customizer = customizer;
			// The controller is looked up by the spot id joined with the ad view's hash, so it is
			// found only if it was registered under that same key; otherwise vastAd is null.
			String spotId = adParams.getString("adSpotId");
			this.vastAd = VastAdRegistry.getInstance().getAdControllerMap()
					.get(spotId + adObject.getHash());
			savedState = new HashMap();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Layout and view ids are resolved by name through getIdentifier against the host
			// package; any exception in this constructor, such as a bad color string in
			// Color.parseColor, is caught at the end and skips every later step, including
			// creating progressHandler and adding the layout.
			rootLayout = (RelativeLayout) inflater.inflate(context.getResources()
					.getIdentifier("vmax_preroll_layout", "layout", context.getPackageName()), null);

			videoView = rootLayout.findViewById(context.getResources()
					.getIdentifier("vmaxAdPlayer", "id", context.getPackageName()));
			// With the CTA disabled, a tap anywhere on the ad opens the click-through URL instead
			// of showing the pause overlay.
			if (customizer.isDisableCta()) {
				rootLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							if (vastAd != null && !TextUtils.isEmpty(vastAd.getClickThroughUrl())) {
								vastAd.openClickThrough(context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// With the CTA enabled, a tap on the ad while it plays shows the pause overlay and
				// pauses; the play button on that overlay resumes.
				rootLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							Utility.showDebugLog("vmax", "Video layout clicked");
							if (videoView.isPlaying()) {
								pauseLayout.setVisibility(View.VISIBLE);
								handlePauseVideo();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			progressBar = rootLayout.findViewById(context.getResources()
					.getIdentifier("mediaProgressBar", "id", context.getPackageName()));
			adTextView = rootLayout.findViewById(context.getResources()
					.getIdentifier("adText", "id", context.getPackageName()));
			progressCountView = rootLayout.findViewById(context.getResources()
					.getIdentifier("progressCount", "id", context.getPackageName()));

			pauseLayout = rootLayout.findViewById(context.getResources()
					.getIdentifier("pauseAdLayout", "id", context.getPackageName()));

			playButton = rootLayout.findViewById(context.getResources()
					.getIdentifier("playAd", "id", context.getPackageName()));
			playButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pauseLayout.setVisibility(View.GONE);
					handleResumeVideo();
				}
			});

			ctaView = rootLayout.findViewById(context.getResources()
					.getIdentifier("visitAdvertizer", "id", context.getPackageName()));
			ctaView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (vastAd != null && !TextUtils.isEmpty(vastAd.getClickThroughUrl())) {
						vastAd.openClickThrough(context);
					}
				}
			});
			fullscreenButton = rootLayout.findViewById(context.getResources()
					.getIdentifier("iv_vmax_fullscreen", "id", context.getPackageName()));
			smallscreenButton = rootLayout.findViewById(context.getResources()
					.getIdentifier("iv_vmax_smallscreen", "id", context.getPackageName()));
			skipCounterView = rootLayout.findViewById(context.getResources()
					.getIdentifier("skip_text", "id", context.getPackageName()));
			skipAdTextView = rootLayout.findViewById(context.getResources()
					.getIdentifier("skipAdtext", "id", context.getPackageName()));

			closeButton = rootLayout.findViewById(context.getResources()
					.getIdentifier("iv_close_button", "id", context.getPackageName()));

			skipSecondsView = rootLayout.findViewById(context.getResources()
					.getIdentifier("tv_skip_text", "id", context.getPackageName()));
			skipLayout = rootLayout.findViewById(context.getResources()
					.getIdentifier("skipLayout", "id", context.getPackageName()));

			skipDelayLayout = rootLayout.findViewById(context.getResources()
					.getIdentifier("skipdelayLayout", "id", context.getPackageName()));
			skipLayout.setOnClickListener(this);

			// themeColor is reused as scratch for each parsed customizer color below.
			int themeColor = 0;
			if (customizer.isDisableProgressBar()) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (customizer.getProgressbarColor() != null) {
					themeColor = Color.parseColor(customizer.getProgressbarColor());
					// Layer 1 of the progress drawable is tinted and then set as the whole
					// progress drawable, replacing the layered drawable.
					LayerDrawable progressBarLayerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
					Drawable progressBarDrawable = progressBarLayerDrawable.getDrawable(1);
					progressBarDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
					progressBar.setProgressDrawable(progressBarDrawable);
				}
			}
			if (customizer.isDisableAdText()) {
				adTextView.setVisibility(View.GONE);
			} else {
				adTextView.setVisibility(View.VISIBLE);
				if (customizer.getAdText() != null) {
					adTextView.setText(customizer.getAdText());
				}
				if (customizer.getAdTextColor() != null) {
					themeColor = Color.parseColor(customizer.getAdTextColor());
					adTextView.setTextColor(themeColor);
				}
				if (customizer.getAdTextSize() != 0) {
					adTextView.setTextSize(customizer.getAdTextSize());
				}
			}

			if (customizer.isDisableNumericalAdProgress()) {
				progressCountView.setVisibility(View.GONE);
			} else {
				progressCountView.setVisibility(View.VISIBLE);
				if (customizer.getNumericalAdProgressTextColor() != null) {
					themeColor = Color.parseColor(customizer.getNumericalAdProgressTextColor());
					progressCountView.setTextColor(themeColor);
				}
				if (customizer.getNumericalAdProgressTextSize() != 0) {
					progressCountView.setTextSize(customizer.getNumericalAdProgressTextSize());
				}
			}
			// On large and extra-large screens the CTA is moved to the top right with fixed pixel
			// margins.
			if (isTablet(context)) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 25, 15, 0);
				lp.gravity = Gravity.RIGHT;
				ctaView.setLayoutParams(lp);
			}
			if (customizer.isDisableCta()) {
				ctaView.setVisibility(View.GONE);
			} else {
				if (customizer.getCtaText() != null) {
					ctaView.setText(customizer.getCtaText());
				}
				if (customizer.getCtaTextColor() != null) {
					ctaView.setTextColor(Color.parseColor(customizer.getCtaTextColor()));
				}
				if (customizer.getCtaTextSize() != 0) {
					ctaView.setTextSize(customizer.getCtaTextSize());
				}
				if (customizer.getCtaTextBgColor() != null) {
					ctaView.setBackgroundColor(Color.parseColor(customizer.getCtaTextBgColor()));
				}
			}

			closeDelay = 0;
			if (adParams != null) {
				// close_delay is parsed as whole seconds; a missing or non-numeric value throws,
				// and the outer catch then skips the rest of the setup.
				closeDelay = Integer.parseInt(adParams.getString("close_delay"));
				skipTime = closeDelay;
				Utility.showInfoLog("vmax", "mCloseBtnDelay: " + closeDelay);
			}
			videoUrl = adParams.getString("video_url");
			// The handler takes the views and this object as weak references.
			progressHandler = new ProgressHandler(videoView, progressBar, progressCountView, this);
			// Clearing first keeps the inflated layout as this view's only child.
			removeAllViews();
			addView(rootLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the bar as a percentage and the counter as remaining time; e.g. duration 30000 ms at
	 * position 12000 ms gives progress 40 and remaining 18 s, shown as "00:18". Nothing is updated
	 * while the duration is zero or less, and the position is still returned.
	 */
	private int updateProgress(VmaxNativeVastView videoView, ProgressBar progressBar, TextView progressCountView) {
		int position = 0;
		if (videoView != null) {
			position = videoView.getCurrentPosition();
			int duration = videoView.getDuration();
			if (progressBar != null && duration > 0) {
				long remainingTime = (duration - position) / 1000;
				progressBar.setProgress(position * 100 / duration);
				progressCountView.setText(formatTime((int) remainingTime));
			}
		}
		return position;

	}

	private void startAd() {
		rootLayout.setVisibility(View.VISIBLE);
		// A second call, such as from a repeated onPrepared, resumes instead of restarting
		// playback and tracking.
		if (isAdStarted) {
			handleResumeVideo();
		} else {
			videoView.start();
			// 36,000,000 ms is the delay before message 1 hides the progress bar, so in practice
			// the bar stays visible.
			startProgressTracking(36000000);
			vastTask = new VastTrackingTask(videoView);
			vastTask.execute(vastAd, skipTime);
			isAdStarted = true;
			vastAd.onAdStarted();
		}
		// Runs on both branches, restarting the skip countdown from the remaining closeDelay.
		initCLoseBtn(closeDelay);

	}

	// Message 2 updates the progress, message 1 hides the progress bar after the delay
	private void startProgressTracking(int milis) {
		// The update message is sent at once; the hide message is removed before it is re-sent, so
		// one hide at most is pending.
		progressHandler.sendEmptyMessage(2);
		Message msg = progressHandler.obtainMessage(1);
		// A zero delay schedules no hide at all.
		if (milis != 0) {
			progressHandler.removeMessages(1);
			progressHandler.sendMessageDelayed(msg, milis);
		}
	}

	/**
	 * The controller supplies the URLs for the event name; every URL is logged and then the whole
	 * list is fired together.
	 */
	private void fireVastEvent(String eventName) {
		SpcRequestBuilder sender = new SpcRequestBuilder();
		try {
			List<String> assetTrackingUrl = vastAd.getTrackingUrls(eventName);
			for (int arrPos = 0; arrPos < assetTrackingUrl.size(); arrPos++) {
				Utility.showDebugLog("vmax", "Firing VAST Event: " + eventName + " VAST url=" + assetTrackingUrl.get(arrPos));
			}
			// Any exception here, including a null list, is caught, so a tracking failure does not
			// stop the caller's flow.
			sender.fireTrackingUrls(assetTrackingUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits seconds into hours, minutes and seconds, each padded to two digits; e.g. 3725 gives
	 * "01:02:05", 75 gives "01:15", and the hour part is left out when it is zero.
	 */
	private static String formatTime(int durationSec) {
		int hours = durationSec / 3600;
		int remainder = durationSec - hours * 3600;
		int mins = remainder / 60;
		remainder -= mins * 60;
		int secs = remainder;

		String duration = "";
		if (hours > 0) {
			if (hours < 10) {
				duration += "0";
			}
			duration += hours + ":";
		}

		if (mins < 10) {
			duration += "0";
		}
		duration += mins + ":";

		if (secs < 10) {
			duration += "0";
		}
		duration += secs;
		return duration;
	}

	/**
	 * Started by preparePlayer right after the URI is set; the length is adView.getAdTimeOut() in
	 * milliseconds. onError cancels it, and onPrepared ends it early.
	 */
	private void startTimeoutTimer() {
		// Ticks are unused. On expiry the timeout is handled on the main thread, where the player
		// and the views live, and only if the player never prepared.
		timeoutTimer = new CountDownTimer(adView.getAdTimeOut(), 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				Utility.showInfoLog("vmax", "Instream Video Timed out ");
				if (!isPrepared) {
					handleTimeout();
				}
			}
		}.start();
	}

	/**
	 * Notifies the controller first, then stops the video, fires the error URLs and releases the
	 * player; any exception is ignored.
	 */
	private void handleTimeout() {
		try {
			vastAd.onAdTimeout();
			if (videoView != null) {
				videoView.stopPlayback();
			}
			fireErrorTracking();
			releasePlayer();
		} catch (Exception e) {
		}
	}

	private void startSkipCountdown(int skipTimeInSec) {
		// One extra second is added because the first tick lands just under the full length. For
		// example, 5 gives 6000 ms and a first reading of 5s, counting down from there.
		// A countdown still running is cancelled first, so only one ever counts.
		if (skipTimer != null) {
			skipTimer.cancel();
		}
		skipTimer = new CountDownTimer((skipTimeInSec + 1) * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				// If the video is not playing at a tick, the countdown cancels itself, so onFinish
				// does not run and the skip button stays hidden until a later initCLoseBtn
				// restarts the count.
				if (videoView.isPlaying()) {
					skipRemainingSeconds = millisUntilFinished / 1000;
					if (customizer != null && customizer.getSkipCounterText() != null
							&& customizer.getSkipCounterText().contains("<SKIP_AFTER>")) {
						skipSecondsView.setVisibility(View.GONE);
						// The placeholder is replaced with the remaining seconds, e.g. 4 gives
						// "4s" in the customer's text, and the separate seconds view is hidden.
						String counterText = customizer.getSkipCounterText().replace("<SKIP_AFTER>", skipRemainingSeconds + "s");
						skipCounterView.setText(counterText);
					} else {
						if (!controlsHidden) {
							skipSecondsView.setVisibility(View.VISIBLE);
						}
						skipSecondsView.setText(" " + skipRemainingSeconds + "s");
					}
					if (!controlsHidden) {
						skipDelayLayout.setVisibility(View.VISIBLE);
					}
					skipLayout.setVisibility(View.GONE);
					// closeDelay tracks the time left, so a pause followed by a resume starts a
					// shorter countdown.
					closeDelay--;
					tickCount++;
				} else {
					cancel();
				}
			}

			// Also called directly by performCompletionTask; it tells the controller skipping is
			// allowed and swaps the counter for the skip button, unless controls are hidden.
			public void onFinish() {
				vastAd.onSkipEnabled();
				skipSecondsView.setVisibility(View.GONE);
				skipDelayLayout.setVisibility(View.GONE);
				if (!controlsHidden) {
					skipLayout.setVisibility(View.VISIBLE);
				}
			}
		}.start();

	}

	private void showFullscreen() {
		try {
			// Calls within one second of a previous request return here, which also stops a
			// rotation from stacking a second popup.
			if (isFullscreenPending) {
				return;
			}
			isFullscreenPending = true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isFullscreenPending = false;
				}
			}, 1000);

			// The popup is created with adView as content and focusable; its content is replaced
			// by rootLayout below, and adView then serves as the anchor for showAtLocation.
			fullscreenPopup = new PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			fullscreenPopup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

			// Reverses the expand: portrait orientation, rootLayout moved back into adView,
			// buttons swapped, and the video taken out of fullscreen mode.
			fullscreenPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					resetOrientation();
					Utility.showInfoLog("vmax", "popup dismissed");
					View player = rootLayout;

					// The layout must leave the popup's container before adView.addView, which
					// throws IllegalStateException for a view that still has a parent.
					if (player.getParent() != null) {
						((ViewGroup) player.getParent()).removeView(player);
					}
					vastAd.onCollapse();

					adView.addView(rootLayout);
					rootLayout.requestFocus();
					isFullscreen = false;
					smallscreenButton.setVisibility(View.GONE);
					if (videoView != null) {
						videoView.setFullScreen(false);
						videoView.setVisibility(View.VISIBLE);
						videoView.setVolume(1);
					}
					fullscreenButton.setVisibility(View.VISIBLE);
					fullscreenPopup = null;
				}
			});

			// The controller is notified of the expand before the layout moves.
			vastAd.onExpand();
			isFullscreen = true;
			View player = rootLayout;
			// Detaching from adView here lets the popup adopt the layout as its content.
			if (player.getParent() != null) {
				((ViewGroup) player.getParent()).removeView(player);
			}

			smallscreenButton.setVisibility(View.VISIBLE);
			fullscreenButton.setVisibility(View.GONE);
			fullscreenPopup.setContentView(rootLayout);
			videoView.setFullScreen(true);
			videoView.setVolume(1);
			showFullscreenPopup();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the base context when wrapped in a MutableContextWrapper and casts it to Activity, so a
	 * non-Activity context throws here.
	 */
	private void resetOrientation() {
		Context activityContext;
		if (context instanceof MutableContextWrapper) {
			activityContext = ((MutableContextWrapper) context).getBaseContext();
		} else {
			activityContext = context;
		}
		((Activity) activityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// With system auto-rotate on, the forced portrait lasts three seconds and is then handed
		// back to the sensor.
		boolean isAutoRotateOn = Settings.System.getInt(activityContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
		if (isAutoRotateOn) {
			final Context capturedContext = activityContext;
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					((Activity) capturedContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}, 3000);
		}
	}
	/**
	 * Forces landscape with the same three-second sensor restore as resetOrientation, then shows
	 * the popup unless the Activity is finishing or destroyed.
	 */
	private void showFullscreenPopup() {
		try {
			Context activityContext;
			WeakReference<Activity> weakActivity;
			if (context instanceof MutableContextWrapper) {
				activityContext = ((MutableContextWrapper) context).getBaseContext();
			} else {
				activityContext = context;
			}
			((Activity) activityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			boolean isAutoRotateOn = Settings.System.getInt(activityContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
			if (isAutoRotateOn) {
				final Context capturedContext = activityContext;
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						((Activity) capturedContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}, 3000);
			}
			weakActivity = new WeakReference<Activity>((Activity) activityContext);
			boolean isTargetActivityFinished = false;
			// isDestroyed needs API 17; below that only isFinishing is checked.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				isTargetActivityFinished = (weakActivity.get()).isDestroyed();
			}
			Utility.showInfoLog("vmax", "WeakReference Activity isTargetActivityFinished: " + isTargetActivityFinished);
			if (weakActivity.get() == null || weakActivity.get().isFinishing() || isTargetActivityFinished) {
				Utility.showInfoLog("vmax", "Cannot show icon PopUp on finish of Activity.");
			} else {
				Utility.showInfoLog("vmax", "WeakReference Activity.");
				// The popup is shown 100 ms later on a Handler rather than straight away.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							fullscreenPopup.showAtLocation(adView, Gravity.CENTER, 0, 0);
							// If fullscreen opened before playback began, playback starts here
							// once the popup is shown. isAdStarted is left to startAd, so that a
							// later onPrepared still starts the tracking and onAdStarted.
							if (videoView != null && videoView.getCurrentPosition() <= 0) {
								videoView.start();
								startProgressTracking(36000000);
							}
						} catch (Exception e) {
							Utility.showInfoLog("vmax", "WeakReference icon Popup showAtLocation ." + e.getMessage());
						}
					}
				}, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utility.showInfoLog("vmax", "WeakReference icon: " + e.getMessage());
		}
	}



	/**
	 * The tracking task is cancelled and cleared before the player stops; the controller is told
	 * of the release in every case.
	 */
	private void releasePlayer() {
		if (vastTask != null) {
			vastTask.cancel(true);
			vastTask = null;
		}
		// Playback is stopped and suspended only when the video is playing at this moment.
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				videoView.stopPlayback();
				videoView.suspend();
			}
		}

		vastAd.onPlayerReleased();
	}

	/**
	 * Returns skipTime clamped to the video length in whole seconds; e.g. skipTime 5 with 30000 ms
	 * gives 5, skipTime 40 gives 30. Returns -1 when there is no video view.
	 */
	public int getAdSkipTime() {
		int adSkipTime = -1;
		if (videoView != null) {
			if (skipTime <= getDuration() / 1000) {
				adSkipTime = skipTime;
			} else {
				adSkipTime = getDuration() / 1000;
			}
		}
		return adSkipTime;
	}

	/**
	 * Returns -1 when there is no video view; getDuration does the same.
	 */
	public int getCurrentPosition() {
		if (videoView != null) {
			return videoView.getCurrentPosition();
		} else {
			return -1;
		}

	}

	public int getDuration() {
		if (videoView != null) {
			return videoView.getDuration();
		} else {
			return -1;
		}

	}

	/**
	 * Error URLs are fired only when the controller holds a parsed VAST ad model.
	 */
	private void fireErrorTracking() {
		SpcRequestBuilder sender = new SpcRequestBuilder();
		VastAdModel vastAdModel = vastAd.getVastAd();
		if (vastAdModel != null) {
			sender.fireErrorUrls(vastAd.getErrorUrls());
		}
	}

	/**
	 * Pauses once: a repeated call returns at once until handleResumeVideo clears isPaused.
	 */
	public void handlePauseVideo() {
		try {
			if (isPaused) {
				return;
			}
			Utility.showErrorLog("vmax", "handlePauseVideo ");
			if (!isCompleted) {
				fireVastEvent("pause");
			}
			int currentPos = 0;
			if (videoView != null) {
				// The position is saved only when the video is actually playing, so resume seeks
				// only after a real pause.
				if (videoView.isPlaying()) {
					currentPos = videoView.getCurrentPosition();
					savedState.put("video_paused_position", currentPos);
					savedState.put("do_video_paused", true);
					videoView.pause();
				}
			}
			Utility.showInfoLog("vmax", "handlePauseVideo pausePos: " + currentPos);

			// Cancelling here keeps the remaining closeDelay for the resume to restart from.
			if (skipTimer != null) {
				skipTimer.cancel();
			}
			if (!isPaused) {
				isPaused = true;
				isResumed = false;
				vastAd.setPlaybackState(1);

			}

		} catch (Exception e) {
			e.printStackTrace();
			fullscreenButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Resumes once: a repeated call returns until handleResumeVideo is reset by a pause; isResumed
	 * starts false, so the first call proceeds.
	 */
	public void handleResumeVideo() {
		try {
			if (isResumed) {
				return;
			}
			Utility.showErrorLog("vmax", "handleResumeVideo");
			int seekValue = 0;
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}
			if (pauseLayout != null && pauseLayout.getVisibility() == View.VISIBLE) {
				pauseLayout.setVisibility(View.GONE);
			}
			// Seek and restart go through the MediaPlayer saved in onPrepared, and only when a
			// pause stored a position.
			if (savedState.containsKey("do_video_paused") && (Boolean) savedState.get("do_video_paused")) {
				seekValue = (Integer) savedState.get("video_paused_position");
				savedState.put("do_video_paused", false);
				savedState.put("video_paused_position", 0);
				mediaPlayer.seekTo(seekValue);
				mediaPlayer.start();
				if (!isFullscreen) {
					if (!controlsHidden) {
						fullscreenButton.setVisibility(View.VISIBLE);
					}
				}
				startProgressTracking(36000000);
				if (!isCompleted) {
					fireVastEvent("resume");
				}
			}
			isPaused = false;
			isResumed = true;
			// Runs even when nothing was restored, restarting the skip countdown from the
			// remaining closeDelay.
			initCLoseBtn(closeDelay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void hideAllControls() {
		if (!isAdStarted) {
			Utility.showErrorLog("vmax", "Ad is not playing");
			return;
		}
		Utility.showDebugLog("vmax", "Hiding all controls");
		// The flag outlives this call: the skip countdown reads it on each tick.
		controlsHidden = true;
		if (ctaView != null) {
			ctaView.setVisibility(View.GONE);
		}
		if (adTextView != null) {
			adTextView.setVisibility(View.GONE);
		}
		if (progressCountView != null) {
			progressCountView.setVisibility(View.GONE);
		}
		if (smallscreenButton != null) {
			smallscreenButton.setVisibility(View.GONE);
		}
		if (fullscreenButton != null) {
			fullscreenButton.setVisibility(View.GONE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (skipLayout != null) {
			skipLayout.setVisibility(View.GONE);
		}
		if (skipDelayLayout != null) {
			skipDelayLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Reapplies all skip styling on each call, then starts the countdown with skipDelay when
	 * skipTime is zero or more; a negative skipTime hides every skip view instead.
	 */
	public void initCLoseBtn(int skipDelay) {
		if (customizer.isDisableSkipAd()) {
			skipLayout.setVisibility(View.GONE);
			skipDelayLayout.setVisibility(View.GONE);

		} else {
			if (customizer.isDisableSkipCounter()) {
				skipDelayLayout.setVisibility(View.GONE);
			}

			if (customizer.getSkipAdText() != null) {
				skipAdTextView.setText(customizer.getSkipAdText());
			}
			if (customizer.getSkipAdTextColor() != null) {
				skipAdTextView.setTextColor(Color.parseColor(customizer.getSkipAdTextColor()));
			}
			if (customizer.getSkipAdTextSize() != 0) {
				skipAdTextView.setTextSize(customizer.getSkipAdTextSize());

			}
			if (customizer.getSkipAdTextBgColor() != null) {
				skipLayout.setBackgroundColor(Color.parseColor(customizer.getSkipAdTextBgColor()));
			}

			if (customizer.getSkipCounterTextColor() != null) {
				skipCounterView.setTextColor(Color.parseColor(customizer.getSkipCounterTextColor()));
				skipSecondsView.setTextColor(Color.parseColor(customizer.getSkipCounterTextColor()));
			}
			if (customizer.getSkipCounterTextBgColor() != null) {
				skipDelayLayout.setBackgroundColor(Color.parseColor(customizer.getSkipCounterTextBgColor()));
			}
			if (customizer.getSkipCounterTextSize() != 0) {
				skipCounterView.setTextSize(customizer.getSkipCounterTextSize());
				skipSecondsView.setTextSize(customizer.getSkipCounterTextSize());
			}
			if (customizer.getSkipAdIcon() != 0) {
				closeButton.setBackgroundResource(customizer.getSkipAdIcon());
			}

			// Counter text containing the placeholder hides the seconds view, because the
			// countdown writes the seconds into the text itself.
			if (customizer.getSkipCounterText() != null) {
				String counterText = customizer.getSkipCounterText();
				if (counterText.contains("<SKIP_AFTER>")) {
					skipSecondsView.setVisibility(View.GONE);
				} else {
					skipCounterView.setText(counterText);
				}
			} else {
				skipCounterView.setText("You can skip ad in");
			}

			skipLayout.setOnClickListener(this);
			if (skipTime >= 0) {
				startSkipCountdown(skipDelay);
			} else {
				skipSecondsView.setVisibility(View.GONE);
				skipDelayLayout.setVisibility(View.GONE);
				skipLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True for the large and extra-large screen size classes.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * View ids are matched by resource-name lookups, like those done in the constructor.
	 */
	@Override
	public void onClick(View v) {
		Utility.showInfoLog("vmax", "MediaView onclick");
		if (v.getId() == context.getResources().getIdentifier("iv_vmax_smallscreen", "id", context.getPackageName())) {
			if (fullscreenPopup != null) {
				fullscreenPopup.dismiss();
			}
		} else if (v.getId() == context.getResources().getIdentifier("iv_vmax_fullscreen", "id", context.getPackageName())) {
			Utility.showInfoLog("vmax", "MediaView onclick expand");
			showFullscreen();

		} else if (v.getId() == context.getResources().getIdentifier("skipLayout", "id", context.getPackageName())) {
			Utility.showDebugLog("vmax", "skip ad called");
			if (fullscreenPopup != null && isFullscreen) {
				fullscreenPopup.dismiss();
			}
			// A skip reaches completion with isCompleted still false, so only the "close" event
			// fires, not "complete".
			performCompletionTask();
		}
	}

	//region MediaplayerListeners
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The flag makes performCompletionTask fire "complete" and report a completed ad.
		isCompleted = true;
		performCompletionTask();
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			Utility.showInfoLog("vmax", "onError what: " + what + " onError extra: " + extra);
			if (timeoutTimer != null) {
				// The error is reported below, once and not as a timeout: cancel and null keep the
				// timer from running the timeout path as well.
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		videoView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
		fullscreenButton.setVisibility(View.GONE);
		smallscreenButton.setVisibility(View.GONE);
		if (fullscreenPopup != null && isFullscreen) {
			fullscreenPopup.dismiss();
		}
		fireErrorTracking();
		// Hides the video and controls and fires error URLs, but does not close or release the ad.
		return true;
	}

	/**
	 * Stores the MediaPlayer for resume, stops the timeout, binds the player once, decides CTA
	 * visibility and then calls startAd.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			Utility.showInfoLog("vmax", "onPrepared Instream");
			isPrepared = true;
			mediaPlayer = mp;
			try {
				if (timeoutTimer != null) {
					// isPrepared is already true, so calling onFinish directly only logs and skips
					// the timeout path; the timer is then cancelled and cleared.
					timeoutTimer.onFinish();
					timeoutTimer.cancel();
					timeoutTimer = null;
				}
			} catch (Exception e) {
			}
			videoView.setVolume(1);
			videoView.setFocusable(true);
			videoView.setFocusableInTouchMode(true);
			fullscreenButton.setVisibility(View.VISIBLE);
			if (!isPlayerBound) {
				vastAd.bindPlayer(videoView, mp);
				isPlayerBound = true;
			}
			// The CTA appears only when a click-through URL exists and the customizer does not
			// disable it.
			if (vastAd == null || vastAd.getClickThroughUrl() == null || TextUtils.isEmpty(vastAd.getClickThroughUrl())) {
				ctaView.setVisibility(View.GONE);
			} else {
				if (!customizer.isDisableCta()) {
					ctaView.setVisibility(View.VISIBLE);
				}
			}
			// A preparation after completion clears the flag, so a replayed ad is not reported as
			// completed early.
			if (!isCompleted) {
				if (vastTask != null) {
					vastTask.cancel(true);
				}
			} else {
				isCompleted = false;
			}
			startAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
//endregion

	public void performCompletionTask() {
		// Runs for natural completion and for skip; the order matters because tracking and
		// controller callbacks must come before the layout is removed and the player released.
		try {
			if (skipTimer != null) {
				// onFinish is invoked directly so the controller hears that skipping is enabled
				// before the timer is cancelled and cleared.
				skipTimer.onFinish();
				skipTimer.cancel();
				skipTimer = null;
			}

			// Dismissing triggers the popup listener, which moves rootLayout back into adView; the
			// removal below then takes it out.
			if (isFullscreen) {
				if (fullscreenPopup != null)
					fullscreenPopup.dismiss();
			}

			if (isCompleted) {
				fireVastEvent("complete");
			}
			fireVastEvent("close");
			vastAd.setAdCompleted(isCompleted);
			vastAd.onAdClose();
			vastAd.onAdDismissed();
			if (adView != null) {
				adView.removeView(rootLayout);
			}
			releasePlayer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Landscape expands to fullscreen and portrait dismisses the popup; other orientations do
	 * nothing.
	 */
	public void performConfigChangeTask() {
		Utility.showDebugLog("vmax", "In-stream onConfigurationChanged");
		int screenOrientation = context.getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			showFullscreen();
		} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (fullscreenPopup != null) {
				fullscreenPopup.dismiss();
			}
		}
	}

	/**
	 * Must run after construction; it wires this object as the player and button listener before
	 * setting the URI, so no callback is missed.
	 */
	public void preparePlayer() {
		if (!TextUtils.isEmpty(videoUrl) && videoView != null) {
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			smallscreenButton.setOnClickListener(this);
			fullscreenButton.setOnClickListener(this);
			Utility.showInfoLog("vmax", "Instream Video URL: " + videoUrl);
			videoView.setVideoURI(Uri.parse(videoUrl.trim()));
			startTimeoutTimer();
		} else {
			// An empty URL or missing video view reports an error at once without trying to play.
			fireErrorTracking();
		}
	}

	/**
	 * Undoes hideAllControls, honouring each customizer disable flag, and restarts the skip
	 * countdown from the remaining closeDelay.
	 */
	public void showAllControls() {
		if (!isAdStarted) {
			Utility.showErrorLog("vmax", "Ad is not playing");
			return;
		}
		Utility.showDebugLog("vmax", "Showing all controls");
		controlsHidden = false;
		if (ctaView != null && customizer != null && !customizer.isDisableCta()) {
			ctaView.setVisibility(View.VISIBLE);
		}
		if (adTextView != null && customizer != null && !customizer.isDisableAdText()) {
			adTextView.setVisibility(View.VISIBLE);
		}
		if (progressCountView != null && customizer != null && !customizer.isDisableNumericalAdProgress()) {
			progressCountView.setVisibility(View.VISIBLE);
		}
		// The small-screen button is hidden and the fullscreen button shown whatever the current
		// fullscreen state is.
		if (smallscreenButton != null) {
			smallscreenButton.setVisibility(View.GONE);
		}
		if (fullscreenButton != null) {
			fullscreenButton.setVisibility(View.VISIBLE);
		}
		if (progressBar != null && customizer != null && !customizer.isDisableProgressBar()) {
			progressBar.setVisibility(View.VISIBLE);
		}
		initCLoseBtn(closeDelay);
	}

	/**
	 * Static and holding only weak references, so pending messages do not keep the ad or its views
	 * alive.
	 */
	private static class ProgressHandler extends Handler {
		private WeakReference<VmaxInstreamVideo> adRef;
		private WeakReference<ProgressBar> progressBarRef;
		private WeakReference<VmaxNativeVastView> videoViewRef;
		private WeakReference<TextView> textViewRef;

		ProgressHandler(VmaxNativeVastView mediaView, ProgressBar progressBar, TextView progressCount, VmaxInstreamVideo ad) {
			adRef = new WeakReference<VmaxInstreamVideo>(ad);
			progressBarRef = new WeakReference<ProgressBar>(progressBar);
			videoViewRef = new WeakReference<VmaxNativeVastView>(mediaView);
			textViewRef = new WeakReference<TextView>(progressCount);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					// hide the progress bar
					if (progressBarRef.get() != null) {
						progressBarRef.get().setVisibility(View.INVISIBLE);
					}
					break;
				case 2:
					// update the progress and schedule the next update while playing
					int pos = 0;
					if (progressBarRef.get() != null && videoViewRef.get() != null && textViewRef.get() != null) {
						pos = adRef.get().updateProgress(videoViewRef.get(), progressBarRef.get(), textViewRef.get());
					}
					VmaxNativeVastView mediaView = videoViewRef.get();
					if (mediaView != null) {
						if (videoViewRef.get().isPlaying()) {
							msg = obtainMessage(2);
							// The next update is aligned to the next whole second of playback;
							// e.g. position 12350 ms gives a 650 ms delay, and the loop stops when
							// the video is not playing until startProgressTracking sends message 2
							// again.
							sendMessageDelayed(msg, 1000 - (pos % 1000));
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
