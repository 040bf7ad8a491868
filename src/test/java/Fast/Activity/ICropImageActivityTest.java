/*
 * Writes a 400 by 400 blue PNG to a temporary file and opens ICropImageActivity on it with a
 * width-to-height ratio of 800 to 350. It presses the confirm view and decodes the file whose path
 * comes back in the result intent. NATIVE graphics mode is needed so the bitmap holds real pixels
 * through PNG encoding and decoding.
 */
package Fast.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ICropImageActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theCropInTheCallersRatioIsReturnedAsAFile() throws Exception {
		Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		File file = folder.newFile("picture.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ICropImageActivity.class);
		intent.putExtra("PATH", file.getPath());
		intent.putExtra("CropperMode", 1);
		// RatioX and RatioY fix only the proportion, not a pixel size: 800 by 350 yields the 400
		// by 175 crop checked below.
		intent.putExtra("RatioX", 800);
		intent.putExtra("RatioY", 350);
		ICropImageActivity crop = Robolectric.buildActivity(ICropImageActivity.class, intent).setup().get();
		// The confirm view is found by its tag in the whole window. Clicking it is what sets the
		// result code and the returned path.
		crop.getWindow().getDecorView().findViewWithTag("确定").performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		FileInputStream in = new FileInputStream(shadowOf(crop).getResultIntent().getStringExtra("PATH"));
		Bitmap cropped = BitmapFactory.decodeStream(in);
		in.close();
		// The crop keeps the full 400-pixel width and scales the ratio to it: 400 * 350 / 800 =
		// 175 for the height.
		assertEquals(400, cropped.getWidth());
		assertEquals(175, cropped.getHeight());
	}
}
