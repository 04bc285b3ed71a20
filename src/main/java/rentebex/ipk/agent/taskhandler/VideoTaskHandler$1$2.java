package rentebex.ipk.agent.taskhandler;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/**
 * A tap skips the start video: it stops, and its overlay goes away.
 */
class VideoTaskHandler$1$2 implements View.OnClickListener {
	final VideoTaskHandler$1 this$0;
	final VideoView videoView;
	final RelativeLayout rl;

	VideoTaskHandler$1$2(VideoTaskHandler$1 this$0, VideoView videoView, RelativeLayout rl) {
		this.this$0 = this$0;
		this.videoView = videoView;
		this.rl = rl;
	}

	@Override
	public void onClick(View v) {
		videoView.stopPlayback();
		new VideoTaskHandler$1$1(this$0, rl).onCompletion(null);
	}
}
