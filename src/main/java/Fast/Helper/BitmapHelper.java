/*
 * Loads images at full size or subsampled by powers of two, saves bitmaps choosing PNG or JPEG by
 * file extension, and renders a view into a new bitmap.
 */
package Fast.Helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片读取、缩放与保存
 */
public class BitmapHelper {

	public static Bitmap getBitmap(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	// 按宽高缩小采样读取
	public static Bitmap getBitmap(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	public static Bitmap getBitmap(Resources res, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Doubles the sample size while a further halving still meets both requested sides, so the
	 * image is never smaller than asked. For 4000x3000 asking 1000x700: 2 gives 2000x1500, 4 gives
	 * 1000x750, and 8 fails, so the result is 4. Sizes of zero or less give 1.
	 */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		while (width > 0 && height > 0 && options.outWidth / (size * 2) >= width
				&& options.outHeight / (size * 2) >= height)
			size *= 2;
		return size;
	}

	// 保存图片，.png存PNG，其余存JPEG
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			// Quality 90 affects JPEG; PNG ignores it.
			bitmap.compress(format, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 把View画成图片
	public static Bitmap getBitmapFromView(View view) {
		// Each side is at least 1 because createBitmap rejects zero, which a view not yet laid out
		// reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
