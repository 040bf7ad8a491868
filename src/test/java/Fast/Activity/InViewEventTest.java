/*
 * Shows that a BaseActivity screen using the shared title bar gets its back view wired to close
 * the screen, even though its own code sets no listener on that view.
 */
package Fast.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InViewEventTest {

	/** A screen with the shared title bar that sets no listener on its back view. */
	public static class TitleActivity extends BaseActivity {
		@Override
		protected void _OnInit() {
			setContentView(R.layout.title_bar);
			__.setText(R.id.title, "注册");
		}

		@Override
		protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
		}

		@Override
		protected void _OnResume() {
		}
	}

	@Test
	public void theTitleBarsBackViewClosesTheScreen() {
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertEquals("注册", activity.__.getText(R.id.title));
		assertFalse(activity.isFinishing());
		// The click goes to R.id.left, the back view, and isFinishing turns true with no listener
		// set by TitleActivity.
		activity.__.get(R.id.left).performClick();
		assertTrue(activity.isFinishing());
	}
}
