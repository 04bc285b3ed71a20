package rentebex.ipk.agent.taskhandler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorletor.agent.R;

import rentebex.ipk.general.ShareManager;

/**
 * Plays the start video over the game.
 */
public class VideoTaskHandler {

	static Activity mContext;
	/** The player of the video shown last. */
	public static VideoView videoView;

	public static void play(Activity activity) {
		// Each call replaces the kept activity, and the Runnable reads it when it runs.
		mContext = activity;
		// View changes have to run on the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				final RelativeLayout rl = new RelativeLayout(mContext);
				// The overlay covers the whole existing content.
				mContext.addContentView(rl, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				Animation alphaAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_anim);
				rl.startAnimation(alphaAnim);
				mContext.getLayoutInflater().inflate(R.layout.video_show, rl);
				final VideoView videoView = rl.findViewById(R.id.videoView1);
				// Plays res/raw/start through an android.resource URI built from the package name
				// and the resource id.
				videoView.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.start));
				videoView.start();
				// The start video has ended: its overlay goes away.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						((ViewGroup) rl.getParent()).removeView(rl);
					}
				});
				// Skipping is allowed when enabled online or after the video has been shown once
				String skipable = OnlineTaskHandler.getOnlineString("video_start_skip");
				if ("true".equals(skipable) || "true".equals(ShareManager.getString("video_start_can_skip"))) {
					// A tap skips the start video: it stops, and its overlay goes away.
					rl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							videoView.stopPlayback();
							((ViewGroup) rl.getParent()).removeView(rl);
						}
					});
				} else {
					// The skip hint is hidden when taps do nothing.
					rl.findViewById(R.id.skipText).setVisibility(View.GONE);
				}
				// Written after the skip check, so this showing still uses the earlier value. A first
				// showing is skippable only when enabled online.
				ShareManager.updateKey("video_start_can_skip", "true");
				videoView.requestFocus();
				// Stored only after setup, so that CommonTaskHandler.destroy stops the latest
				// video.
				VideoTaskHandler.videoView = videoView;
			}
		});
	}
}
