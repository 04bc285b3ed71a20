/*
 * Stand-in for the ad network (an ad service is not rebuilt): a video ad that plays and ends at
 * once, and a native ad with a title, a text and an image, the placeholder stubs/ad.png that
 * the stand-in server serves at meta-data STUB_AD_IMAGE_URL.
 */
package stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import rentebex.ipk.general.RUtils;

public class AdNetwork {

	public interface VideoListener {
		void onVideoEnd();
	}

	public interface NativeListener {
		void onNativeAd(String title, String text, String imageUrl);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String imageUrl;

	public AdNetwork(Context context) {
		imageUrl = RUtils.getMetaDataKey(context, "STUB_AD_IMAGE_URL");
	}

	public void showVideo(final String position, final VideoListener listener) {
		System.out.println("ad network: video ad at " + position + " plays");
		handler.post(new Runnable() {

			@Override
			public void run() {
				System.out.println("ad network: video ad at " + position + " ends");
				listener.onVideoEnd();
			}
		});
	}

	public void loadNative(final String position, final NativeListener listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				listener.onNativeAd("Stand-in ad", "A native ad at " + position, imageUrl);
			}
		});
	}

	/** Drops the ads that have not reached their listeners yet. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
