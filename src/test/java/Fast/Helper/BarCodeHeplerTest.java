/*
 * Runs a scan end to end. BarCodeHepler starts the scanner for a result, and the test builds
 * IBarCodeActivity from that request. It feeds the scanner a preview frame made from a QR code
 * that BarCodeHepler itself generates, then passes the scanner's result back through
 * onActivityResult. The callback fires only when the request code matches the one used to start
 * the scanner. NATIVE graphics mode lets the generated bitmap be read pixel by pixel.
 */
package Fast.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fast.Activity.IBarCodeActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarCodeHeplerTest {

	/** A camera preview frame (NV21) showing the bitmap in grey. */
	private static byte[] frame(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Size is w * h * 3 / 2, so a 240 by 240 bitmap gives 86400 bytes. Only the first w * h
		// bytes, the luminance plane, are filled, each from its pixel's red channel; the rest are
		// left as zero.
		byte[] nv21 = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				nv21[y * w + x] = (byte) Color.red(bitmap.getPixel(x, y));
			}
		}
		return nv21;
	}

	@Test
	public void aScannedCodeIsHandedBackToTheScreenThatAsked() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> codes = new ArrayList<String>();
		BarCodeHepler.getInstance(host).doBarCode(new BarCodeHepler.BarCodeEvent() {
			@Override
			public void onFinish(String code) {
				codes.add(code);
			}
		});
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(BarCodeHepler.ACTION, request.intent.getAction());

		IBarCodeActivity scanner = Robolectric.buildActivity(IBarCodeActivity.class, request.intent).setup().get();
		Bitmap qr = BarCodeHepler.createQRCode("256675702556", 240);
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The preview size is set to the bitmap's size so the camera parameters the scanner
		// receives describe the frame built below.
		parameters.setPreviewSize(qr.getWidth(), qr.getHeight());
		camera.setParameters(parameters);
		scanner.onPreviewFrame(frame(qr), camera);
		// A decoded frame makes the scanner finish at once, which leaves its result code and
		// intent to read below.
		assertTrue(scanner.isFinishing());

		// A result for another request is not the scanner's.
		BarCodeHepler.getInstance(host).onActivityResult(request.requestCode + 1, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertTrue(codes.isEmpty());
		// The event given to doBarCode is still reached through this new getInstance(host) call,
		// and it receives the decoded text unchanged.
		BarCodeHepler.getInstance(host).onActivityResult(request.requestCode, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("[256675702556]", codes.toString());
	}
}
