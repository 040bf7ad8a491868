/*
 * Checks that ModelBinding inflates a row layout, adds it to a panel and writes each public field
 * of a model into the view tagged with that field's name, converting values to text. The same
 * binding can then fill an already inflated row from another model. getView hands back a tagged
 * view from the row it bound.
 */
package Fast.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelBindingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The demo list's row model (test__MainActivity.test_example) with a number added. */
	public static class Example {
		public String title = "二维码";
		public String tag = null;
		/**
		 * An int field is shown as its decimal text, here 2.
		 */
		public int index = 2;
		public Class<?> cls = Example.class;
	}

	private static String text(View root, String tag) {
		return ((TextView) root.findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void fillsEachViewTaggedWithAFieldNameAndAddsTheTemplateToThePanel() {
		LinearLayout panel = new LinearLayout(context);
		ModelBinding binding = new ModelBinding(context);
		View row = binding.set(panel, R.layout.test__main_item, new Example());
		assertSame(row, panel.getChildAt(0));
		assertEquals("二维码", text(row, "title"));
		assertEquals("2", text(row, "index"));
		// A null field shows as empty text.
		assertEquals("", text(row, "tag"));
		assertSame(row.findViewWithTag("title"), binding.getView("title"));

		// Binding another model into the same row replaces the texts.
		Example other = new Example();
		other.title = "jQuery";
		other.tag = "Fast.jQuery";
		// The two-argument form fills an existing view instead of inflating a layout.
		binding.set(row, other);
		assertEquals("jQuery", text(row, "title"));
		assertEquals("Fast.jQuery", text(row, "tag"));
	}
}
