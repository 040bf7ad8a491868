/*
 * Crops an image file. onCreate decodes the PATH extra at a reduced sample size and builds a
 * CropView with an optional aspect ratio, plus Cancel and OK buttons. CropView draws the bitmap
 * scaled to fit, dims everything outside the frame and moves the frame with drags. The frame's
 * size is fixed when it is created. OK copies the frame's pixels, saves them as a randomly named
 * jpg in AppConfig's image directory and returns that path.
 */
package Fast.Activity;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.FileHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片裁切：显示 PATH 的图片和一个裁切框(CropperMode 为 1 时按 RatioX:RatioY 的比例)，
 * 拖动裁切框选区，确定后把裁好的图片存入图片目录，以 PATH 交回(RESULT_OK)
 */
public class ICropImageActivity extends Activity {
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// This first decode only reads the size into outWidth and outHeight, so inSampleSize can
		// be chosen before the real decode.
		options.inJustDecodeBounds = true;
		String path = intent.getStringExtra("PATH");
		decode(path, options);
		// 大图按 2 的倍数缩小到长边不超过 2048 像素
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
			// For example, a 5000×3000 image: 5000/1 and 5000/2 exceed 2048 but 5000/4 = 1250 does
			// not, so the sample size ends at 4.
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		bitmap = decode(path, options);
		// A missing or undecodable file, including a null path, makes decode return null, which
		// cancels the screen.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		float ratio = 0;
		// Only CropperMode 1 with both ratios positive fixes a ratio; otherwise ratio stays 0 and
		// the frame covers the whole image. For example, RatioX 4 and RatioY 3 give 1.333.
		if (intent.getIntExtra("CropperMode", 0) == 1 && intent.getIntExtra("RatioX", 0) > 0 && intent.getIntExtra("RatioY", 0) > 0) {
			ratio = (float) intent.getIntExtra("RatioX", 0) / intent.getIntExtra("RatioY", 0);
		}
		cropView = new CropView(this, bitmap, ratio);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setTag("取消");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setTag("确定");
		bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		setContentView(root);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Rect r = cropView.crop;
				// crop is in pixels of the sampled bitmap and always lies inside it, so the saved
				// image has the sampled resolution.
				Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
				String file = AppConfig.get(ICropImageActivity.this).getCurrImageDir() + "/" + FileHelper.getRndName() + ".jpg";
				// If the save fails the screen still closes, but with RESULT_CANCELED and no PATH.
				if (BitmapHelper.saveBitmap(cropped, file)) {
					setResult(RESULT_OK, new Intent().putExtra("PATH", file));
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 图片居中缩放显示；裁切框以图片像素记，取比例内最大的居中矩形，随手指移动
	 */
	static class CropView extends View {
		final Bitmap bitmap;
		/**
		 * The frame in bitmap pixels; only offset moves it, so its size never changes after
		 * construction.
		 */
		final Rect crop;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF shown = new RectF();
		private float lastX, lastY;

		CropView(Context context, Bitmap bitmap, float ratio) {
			super(context);
			this.bitmap = bitmap;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			if (ratio > 0) {
				// Picks the largest rectangle of the ratio that fits the bitmap. For example,
				// 1000×800 at ratio 1.5 gives 1000/1.5 = 667 ≤ 800, so the frame is 1000×667 with
				// top (800−667)/2 = 66. Math.max keeps each side at least one pixel.
				if (w / ratio <= h) {
					h = Math.max(1, Math.round(w / ratio));
				} else {
					w = Math.max(1, Math.round(h * ratio));
				}
			}
			int left = (bitmap.getWidth() - w) / 2;
			int top = (bitmap.getHeight() - h) / 2;
			crop = new Rect(left, top, left + w, top + h);
		}

		private float scale() {
			// Fit-inside scale: the smaller axis ratio, so the whole bitmap is visible. It is 0
			// before layout, when the view has no size.
			return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = scale();
			float dx = (getWidth() - bitmap.getWidth() * s) / 2;
			float dy = (getHeight() - bitmap.getHeight() * s) / 2;
			shown.set(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
			canvas.drawBitmap(bitmap, null, shown, null);
			// Maps the frame from bitmap pixels to view coordinates with the same scale and
			// centring offsets used for the bitmap.
			RectF frame = new RectF(dx + crop.left * s, dy + crop.top * s, dx + crop.right * s, dy + crop.bottom * s);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x99000000);
			canvas.drawRect(shown.left, shown.top, shown.right, frame.top, paint);
			canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, paint);
			canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, paint);
			canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.WHITE);
			canvas.drawRect(frame, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					return true;
				case MotionEvent.ACTION_MOVE:
					float s = scale();
					if (s > 0) {
						// Finger movement in view pixels is divided by the scale to get bitmap
						// pixels; for example, a 30 px drag at scale 0.5 moves the frame 60
						// pixels.
						int mx = Math.round((event.getX() - lastX) / s);
						int my = Math.round((event.getY() - lastY) / s);
						// Clamped so the frame stays inside the bitmap; at an edge it stops rather
						// than shrinking.
						mx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, mx));
						my = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, my));
						crop.offset(mx, my);
						lastX = event.getX();
						lastY = event.getY();
						invalidate();
					}
					return true;
			}
			return super.onTouchEvent(event);
		}
	}
}
