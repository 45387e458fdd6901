package com.dorvero.android.ads.api;

/**
 * Stand-in for the ad SDK's request settings: each value is what goes out in a request.
 */
public class VmaxSdk {

	public enum RequestType {
		VMAP
	}

	public enum ContentVideoHandler {
		MEDIA_PLAYER("mediaplayer"), OTHER("other");

		private final String value;

		ContentVideoHandler(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ContentVideoPlayer {
		VIDEO_VIEW("videoview"), OTHER("other");

		private final String value;

		ContentVideoPlayer(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ViewabilityPartner {
		MOAT("moat"), OTHER("other");

		private final String value;

		ViewabilityPartner(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
