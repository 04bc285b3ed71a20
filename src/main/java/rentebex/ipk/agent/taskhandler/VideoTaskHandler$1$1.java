package rentebex.ipk.agent.taskhandler;

import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The start video has ended: its overlay goes away.
 */
class VideoTaskHandler$1$1 implements MediaPlayer.OnCompletionListener {
	final VideoTaskHandler$1 this$0;
	final RelativeLayout rl;

	VideoTaskHandler$1$1(VideoTaskHandler$1 this$0, RelativeLayout rl) {
		this.this$0 = this$0;
		this.rl = rl;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		((ViewGroup) rl.getParent()).removeView(rl);
	}
}
