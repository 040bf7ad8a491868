/*
 * A shared object starts a scan screen registered in this app under ACTION and hands its string
 * result to a one-time callback. Static methods render QR or Code 128 images with ZXing. Scanning
 * needs doBarCode called from an Activity, with that Activity's onActivityResult forwarded here.
 */
package Fast.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码/条形码：扫描(打开程序里登记了 ACTION 的扫描界面)与生成
 */
public class BarCodeHepler {
	public static final String ACTION = "Fast.Activity.IBarCodeActivity";
	public static final String RESULT = "result";
	public static final int REQUEST_CODE = 4231;

	private static BarCodeHepler instance = null;
	private Context context;
	private BarCodeEvent barCodeEvent;

	public interface BarCodeEvent {
		void onFinish(String code);
	}

	/**
	 * Every call replaces the stored Context, so the latest caller's Activity is the one that
	 * starts the scan.
	 */
	public static BarCodeHepler getInstance(Context context) {
		if (instance == null) {
			instance = new BarCodeHepler();
		}
		instance.context = context;
		return instance;
	}

	/**
	 * 打开扫描界面，扫到的内容经 onActivityResult 交给 event
	 */
	public void doBarCode(BarCodeEvent event) {
		barCodeEvent = event;
		Intent intent = new Intent(ACTION);
		// setPackage limits the intent to activities in this app's own package.
		intent.setPackage(context.getPackageName());
		((Activity) context).startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 在发起扫描的界面的 onActivityResult 中调用
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The callback is cleared before it runs, so each result is delivered once. Other request
		// codes, cancels and results without data are ignored and leave the callback in place.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && barCodeEvent != null) {
			BarCodeEvent event = barCodeEvent;
			barCodeEvent = null;
			event.onFinish(data.getStringExtra(RESULT));
		}
	}

	/**
	 * 生成二维码，size 为边长(像素)
	 */
	public static Bitmap createQRCode(String text, int size) {
		return encode(text, BarcodeFormat.QR_CODE, size, size);
	}

	/**
	 * 生成条形码(Code 128)，内容不能编码时返回 null
	 */
	public static Bitmap creatBarCode(String text, int width, int height) {
		return encode(text, BarcodeFormat.CODE_128, width, height);
	}

	private static Bitmap encode(String text, BarcodeFormat format, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A margin of 1 leaves only a one-module quiet zone around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major index y*w+x; set bits become black and clear bits white.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			// Any encoding failure, such as text that Code 128 cannot hold, gives null.
			return null;
		}
	}
}
