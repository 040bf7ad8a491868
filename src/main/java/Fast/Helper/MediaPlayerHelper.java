/*
 * All calls share one static MediaPlayer, and play() always releases the previous one first.
 * prepare() runs synchronously on the calling thread before start(), and a failure during setup is
 * only logged.
 */
package Fast.Helper;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 播放一个音频文件(同一时间只播放一个)
 */
public class MediaPlayerHelper {
	private static MediaPlayer mediaPlayer;
	private static boolean isPause = false;

	public static void play(String filePath, MediaPlayer.OnCompletionListener listener) {
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.d("MediaPlayerHelper", e.toString());
		}
	}

	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		// isPause makes resume() act only after pause(), so it cannot restart a finished or
		// never-started player.
		if (mediaPlayer != null && isPause) {
			mediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPause = false;
	}
}
