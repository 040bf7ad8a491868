/*
 * Runs a recording across one touch gesture. ACTION_DOWN prepares and starts a MediaRecorder into
 * a new file, ACTION_MOVE flips a cancel flag as the finger crosses a line above the button, and
 * ACTION_UP or ACTION_CANCEL calls finish. finish stops and releases the recorder, then passes the
 * length and path to the finish listener or deletes the file. RecordStateListener hears
 * onRecording, onCancel and onNormal along the way, and a non-null recorder marks a recording in
 * progress.
 */
package Fast.WeChatRecorder;

import Fast.Config.AppConfig;
import Fast.Helper.FileHelper;
import Fast.Helper.UtilHelper;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * 按住说话按钮：按下开始录音，上滑到按钮上方松开取消，松开结束；
 * 录音(AAC, .m4a)存入程序目录的 audio 下，不足 1 秒的不要
 */
public class AudioRecordButton extends Button {
	private static final String TAG = "AudioRecordButton";
	/**
	 * Milliseconds; finish discards shorter recordings.
	 */
	private static final long MIN_TIME = 1000;

	public interface RecordStateListener {
		void onNormal();

		void onRecording();

		void onCancel();
	}

	public interface AudioRecordFinishListener {
		void onFinish(float second, String filePath);
	}

	private RecordStateListener recordStateListener;
	private AudioRecordFinishListener audioRecordFinishListener;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private boolean wantCancel = false;

	public AudioRecordButton(Context context) {
		super(context);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRecordStateListener(RecordStateListener listener) {
		recordStateListener = listener;
	}

	public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
		audioRecordFinishListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// On failure recorder stays null, so the rest of the gesture is ignored.
				if (start()) {
					wantCancel = false;
					if (recordStateListener != null) {
						recordStateListener.onRecording();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (recorder != null) {
					// Cancels once the finger is more than one button height above the button's
					// top: with a height of 100 px, y below -100.
					boolean cancel = event.getY() < -getHeight();
					// Listeners hear only changes, not every move.
					if (cancel != wantCancel) {
						wantCancel = cancel;
						if (recordStateListener != null) {
							if (cancel) {
								recordStateListener.onCancel();
							} else {
								recordStateListener.onRecording();
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (recorder != null) {
					// ACTION_CANCEL always discards, as does a release while cancelling.
					finish(!wantCancel && event.getActionMasked() == MotionEvent.ACTION_UP);
				}
				break;
		}
		// Consuming every event keeps the whole gesture on this button.
		return true;
	}

	private boolean start() {
		File dir = FileHelper.MkDirs(AppConfig.get(getContext()).getCurrAppDir() + "/audio");
		file = new File(dir, FileHelper.getRndName() + ".m4a");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			startTime = SystemClock.elapsedRealtime();
			return true;
		} catch (Exception e) {
			Log.d(TAG, "record: " + e.getMessage());
			release();
			UtilHelper.showToast(getContext(), "无法录音");
			return false;
		}
	}

	private void finish(boolean keep) {
		// Length from start to release, taken before the recorder is stopped.
		long time = SystemClock.elapsedRealtime() - startTime;
		try {
			// MediaRecorder.stop throws RuntimeException when no valid data was recorded, as with
			// a very short tap; the file is then dropped.
			recorder.stop();
		} catch (RuntimeException e) {
			keep = false;
		}
		release();
		// For example 800 ms is under MIN_TIME, so the file is deleted and a toast shown.
		if (keep && time < MIN_TIME) {
			keep = false;
			UtilHelper.showToast(getContext(), "录音时间过短");
		}
		if (keep) {
			if (audioRecordFinishListener != null) {
				// Seconds as a float: 2350 ms gives 2.35.
				audioRecordFinishListener.onFinish(time / 1000f, file.getAbsolutePath());
			}
		} else {
			file.delete();
		}
		// Sent whether or not the recording was kept.
		if (recordStateListener != null) {
			recordStateListener.onNormal();
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
