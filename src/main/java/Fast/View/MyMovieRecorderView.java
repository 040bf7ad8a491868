/*
 * Records a short clip from the camera preview. The surface callbacks open the camera when the
 * surface exists and release it when it goes away. pressKeyDown hands the unlocked camera to a
 * MediaRecorder and starts a one-second Timer that posts ticks to the UI thread. stop is reached
 * by pressKeyUp, the time limit or surface destruction; it finishes the file, saves its first
 * frame and returns the camera. A non-null mediaRecorder marks a recording in progress, and every
 * entry point checks it.
 */
package Fast.View;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.FileHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 短视频录制控件：相机预览与下方的进度条；按下开始录制，抬起或录满 recordMaxTime 秒时停止，
 * 视频存入拍照目录，第一帧另存为图片
 */
public class MyMovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {
	private static final String TAG = "MyMovieRecorderView";

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	private final SurfaceView surfaceView;
	private final ProgressBar progressBar;
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private MediaRecorder mediaRecorder;
	private Timer timer;
	private int timeCount = 0;
	/**
	 * Seconds per clip and the progress bar's max. The max is set once in the constructor, so
	 * changing this later does not rescale the bar.
	 */
	private int recordMaxTime = 10;
	/**
	 * Given new random names at each start; the getters return the last attempt's files even when
	 * that recording failed.
	 */
	private File mVecordFile;
	private File captureFile;
	private OnRecordFinishListener onRecordFinishListener;

	public MyMovieRecorderView(Context context) {
		this(context, null);
	}

	public MyMovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		surfaceView = new SurfaceView(context);
		// Weight 1 gives the preview all the height the progress bar leaves.
		addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(recordMaxTime);
		addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
		releaseCamera();
	}

	private void openCamera() {
		try {
			camera = Camera.open(cameraId);
			// Portrait preview; the matching rotation is written into the file later as an
			// orientation hint.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (Exception e) {
			Log.d(TAG, "camera: " + e.getMessage());
			// A failed open leaves camera null, so pressKeyDown does nothing.
			releaseCamera();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 前后摄像头切换
	 */
	public void changeCamera() {
		// No switch while recording, because the recorder holds the unlocked camera.
		if (mediaRecorder != null || Camera.getNumberOfCameras() < 2) {
			return;
		}
		releaseCamera();
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		openCamera();
	}

	/**
	 * 开始录制，录满 recordMaxTime 秒时停止并通知 listener
	 */
	public void pressKeyDown(OnRecordFinishListener listener) {
		if (camera == null || mediaRecorder != null) {
			return;
		}
		onRecordFinishListener = listener;
		String dir = AppConfig.get(getContext()).getCurrCameraDir();
		mVecordFile = new File(dir, FileHelper.getRndName() + ".mp4");
		captureFile = new File(dir, FileHelper.getRndName() + ".jpg");
		try {
			// The camera must be unlocked before setCamera; releaseRecorder locks it again. The
			// setters follow the order MediaRecorder requires: sources, format, encoders and size,
			// output file, prepare, start.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			Camera.Size size = videoSize();
			mediaRecorder.setVideoSize(size.width, size.height);
			mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
			mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			Log.d(TAG, "record: " + e.getMessage());
			// Clears a half-built recorder and relocks the camera, so the preview and the next
			// attempt still work.
			releaseRecorder();
			return;
		}
		timeCount = 0;
		progressBar.setProgress(0);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread; post moves each tick to the UI thread,
				// where the bar and recorder are touched.
				post(new Runnable() {
					@Override
					public void run() {
						// A tick posted just before stop ran finds no recorder and is ignored.
						if (mediaRecorder == null) {
							return;
						}
						timeCount++;
						progressBar.setProgress(timeCount);
						// With recordMaxTime 10, the tenth tick, about ten seconds in, stops the
						// recording. The listener is called only for this automatic stop, not for
						// pressKeyUp.
						if (timeCount >= recordMaxTime) {
							stop();
							if (onRecordFinishListener != null) {
								onRecordFinishListener.onRecordFinish();
							}
						}
					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * 停止录制
	 */
	public void pressKeyUp() {
		stop();
	}

	/**
	 * 最接近 640x480 的预览尺寸
	 */
	private Camera.Size videoSize() {
		// Starts from the current preview size and keeps the size with the smallest summed
		// distance from 640x480. For example, 720x480 scores 80 and beats 1280x720 at 880.
		List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		Camera.Size best = camera.getParameters().getPreviewSize();
		if (sizes != null) {
			for (Camera.Size s : sizes) {
				if (Math.abs(s.width - 640) + Math.abs(s.height - 480) < Math.abs(best.width - 640) + Math.abs(best.height - 480)) {
					best = s;
				}
			}
		}
		return best;
	}

	private void stop() {
		// The timer is cancelled even when no recording runs.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mediaRecorder == null) {
			return;
		}
		try {
			// saveFirstFrame runs only after a successful stop; a throwing stop skips it.
			mediaRecorder.stop();
			saveFirstFrame();
		} catch (RuntimeException e) {
			// 太短的录制没有数据
			mVecordFile.delete();
		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
	}

	private void saveFirstFrame() {
		// Writes the frame at time zero of the finished clip to captureFile. Failures are only
		// logged, and the retriever is released in every case.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mVecordFile.getAbsolutePath());
			Bitmap frame = retriever.getFrameAtTime(0);
			if (frame != null) {
				BitmapHelper.saveBitmap(frame, captureFile.getAbsolutePath());
			}
		} catch (Exception e) {
			Log.d(TAG, "first frame: " + e.getMessage());
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 已录的秒数
	 */
	public int getTimeCount() {
		return timeCount;
	}

	public File getmVecordFile() {
		return mVecordFile;
	}

	public File getCaptureFile() {
		return captureFile;
	}
}
