package rentebex.ipk.agent.taskhandler;

import android.app.Activity;
import android.widget.VideoView;

/**
 * Plays the start video over the game (VideoTaskHandler$1). It holds no anonymous class, since
 * javac would name the first one VideoTaskHandler$1.
 */
public class VideoTaskHandler {

	static Activity mContext;
	/** The player of the video shown last. */
	public static VideoView videoView;

	public static void play(Activity activity) {
		mContext = activity;
		activity.runOnUiThread(new VideoTaskHandler$1());
	}
}
