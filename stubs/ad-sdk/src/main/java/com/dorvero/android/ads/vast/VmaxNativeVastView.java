package com.dorvero.android.ads.vast;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Stand-in for the ad SDK's video view: a VideoView that can lie over its whole parent, and whose
 * volume is that of the player it was prepared with.
 */
public class VmaxNativeVastView extends VideoView {

	private MediaPlayer player;
	private boolean fullScreen;
	private int width, height;

	public VmaxNativeVastView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				player = mp;
				listener.onPrepared(mp);
			}
		});
	}

	public void setFullScreen(boolean fullScreen) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null || fullScreen == this.fullScreen) {
			return;
		}
		if (fullScreen) {
			width = params.width;
			height = params.height;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			params.width = width;
			params.height = height;
		}
		this.fullScreen = fullScreen;
		setLayoutParams(params);
	}

	public void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}
}
