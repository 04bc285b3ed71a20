package rentebex.ipk.agent.taskhandler;

import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorletor.agent.R;

import rentebex.ipk.general.ShareManager;

class VideoTaskHandler$1 implements Runnable {
    VideoTaskHandler$1() {
    }

    @Override
    public void run() {
        // 0 is SCREEN_ORIENTATION_LANDSCAPE, so the video plays in landscape.
        VideoTaskHandler.mContext.setRequestedOrientation(0);
        final RelativeLayout rl = new RelativeLayout(VideoTaskHandler.mContext);
        // -1 is MATCH_PARENT, so the overlay covers the whole existing content.
        VideoTaskHandler.mContext.addContentView(rl, new RelativeLayout.LayoutParams(-1, -1));
        Animation alphaAnim = AnimationUtils.loadAnimation(VideoTaskHandler.mContext, R.anim.alpha_anim);
        rl.startAnimation(alphaAnim);
        VideoTaskHandler.mContext.getLayoutInflater().inflate(R.layout.video_show, rl);
        VideoView videoView = (VideoView) rl.findViewById(R.id.videoView1);
        videoView.setVideoURI(Uri.parse("android.resource://" + VideoTaskHandler.mContext.getPackageName() + "/" + R.raw.start));
        videoView.start();
        videoView.setOnCompletionListener(new VideoTaskHandler$1$1(this, rl));
        // Skipping is allowed when enabled online or after the video has been shown once
        String skipable = OnlineTaskHandler.getOnlineString("video_start_skip");
        if ("true".equals(skipable) || "true".equals(ShareManager.getString("video_start_can_skip"))) {
            rl.setOnClickListener(new VideoTaskHandler$1$2(this, videoView, rl));
        } else {
            // 8 is View.GONE. The skip hint is hidden when taps do nothing.
            rl.findViewById(R.id.skipText).setVisibility(8);
        }
        // Written after the skip check, so this showing still uses the earlier value. A first
        // showing is skippable only when enabled online.
        ShareManager.updateKey("video_start_can_skip", "true");
        videoView.requestFocus();
        VideoTaskHandler.videoView = videoView;
    }
}
