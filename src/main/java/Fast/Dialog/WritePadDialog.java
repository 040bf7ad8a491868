/*
 * Puts a drawing view inside the dialog layout, where touches build one continuous black stroke
 * path. Clear resets the path. Confirm renders the view to a bitmap and saves it as a PNG with a
 * random name under the camera folder. It calls the listener only when the save succeeded and
 * hides the dialog either way.
 */
package Fast.Dialog;

import Fast.Config.AppConfig;
import Fast.Helper.BitmapHelper;
import Fast.Helper.FileHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.beltadex.R;

/**
 * 写字板：手写后点“确定”存成PNG，把文件路径交给WritePadListener
 */
public class WritePadDialog extends BaseDialog {

	public interface WritePadListener {
		public void finish(String filePath);
	}

	private final WritePadListener listener;
	private final PadView pad;

	public WritePadDialog(Context context, WritePadListener listener) {
		super(context, R.layout.fast_dialog_writepaddialog, WindowType.MaxWidth);
		this.listener = listener;
		pad = new PadView(context);
		((ViewGroup) __.get("写字板")).addView(pad);
		__.get("清除").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pad.clear();
			}
		});
		__.get("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		__.get("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// The .png suffix makes saveBitmap choose PNG, so the white background and strokes are
		// stored without JPEG loss.
		String filePath = AppConfig.get(context).getCurrCameraDir() + "/" + FileHelper.getRndName() + ".png";
		if (BitmapHelper.saveBitmap(BitmapHelper.getBitmapFromView(pad), filePath) && listener != null)
			listener.finish(filePath);
		hide();
	}

	// 手写画板
	private static class PadView extends View {
		/**
		 * All strokes share one Path, so clear() drops every stroke at once and the pad is redrawn
		 * empty.
		 */
		private final Path path = new Path();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PadView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		void clear() {
			path.reset();
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DOWN starts a new sub-path at the touch point; every other action, including UP,
			// extends it with a straight segment. Returning true keeps the later MOVE and UP
			// events coming to this view.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				path.moveTo(event.getX(), event.getY());
			else
				path.lineTo(event.getX(), event.getY());
			invalidate();
			return true;
		}
	}
}
