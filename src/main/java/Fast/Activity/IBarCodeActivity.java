/*
 * Scans a barcode or QR code from the camera preview. onCreate builds the screen in code and
 * configures the zxing reader. The camera opens once the preview surface exists, either in
 * surfaceCreated or again in onResume, and is released on pause or when the surface is destroyed.
 * Preview frames are decoded until one succeeds, which returns the text and finishes. A camera
 * that fails to open ends the screen with RESULT_CANCELED.
 */
package Fast.Activity;

import Fast.Helper.BarCodeHepler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描界面：相机预览的每一帧交给 zxing 解码，解出内容后以 BarCodeHepler.RESULT 交回并关闭
 */
public class IBarCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceView surfaceView;
	/**
	 * One reader serves every frame; its hints are set once in onCreate and it is reset after each
	 * attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time per frame for better accuracy, and CHARACTER_SET makes zxing
		// read byte content as UTF-8.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView hint = new TextView(this);
		hint.setText("将二维码/条形码放入取景框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		hint.setBackgroundColor(0x88000000);
		hint.setPadding(20, 20, 20, 20);
		root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview for portrait display; the frame bytes given to
			// onPreviewFrame keep the sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			releaseCamera();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		// Reopens the camera when coming back from onPause while the surface is still valid,
		// because surfaceCreated does not fire again in that case.
		if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCreated(holder);
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The frame callback is removed first so that no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 预览帧(NV21)的亮度部分交给 zxing，解不出时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isFinishing()) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The first width×height bytes of an NV21 frame are its luminance plane, so the whole
			// frame becomes the scan area without conversion.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
					0, 0, size.width, size.height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			setResult(RESULT_OK, new Intent().putExtra(BarCodeHepler.RESULT, result.getText()));
			finish();
		} catch (Exception e) {
			// 这一帧里没有可读的码
		} finally {
			// Clears decode state so the next frame starts fresh, whether this one succeeded or
			// failed.
			reader.reset();
		}
	}
}
