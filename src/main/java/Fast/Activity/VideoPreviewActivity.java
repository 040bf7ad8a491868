/*
 * Plays the path in the videoPath extra in a centred VideoView on black, with a MediaController.
 * Looping is switched on once the player is prepared.
 */
package Fast.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频预览：播放 videoPath 的视频，循环播放，点按出现播放控制条
 */
public class VideoPreviewActivity extends Activity {
	protected VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		videoView.setVideoPath(getIntent().getStringExtra("videoPath"));
		// Calling start before preparation is fine; VideoView begins playback once it is prepared.
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No onResume override restarts playback, so after returning the video stays paused until
		// it is started from the controller.
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player when the screen is destroyed.
		videoView.stopPlayback();
	}
}
