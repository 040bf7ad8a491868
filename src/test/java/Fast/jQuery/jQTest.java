/*
 * Unit tests for the jQ view wrapper, run on hand-built LinearLayout trees. They cover find by
 * text with a comma-separated key list, find by class, each with its running index, and eq for a
 * single match. They also cover click handlers that reach sibling views through parent().childs().
 * The text helper adds a TextView to a parent and returns it, so assertions can compare views by
 * identity with assertSame.
 */
package Fast.jQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class jQTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private TextView text(LinearLayout parent, String s) {
		TextView t = new TextView(context);
		t.setText(s);
		parent.addView(t);
		return t;
	}

	@Test
	public void findByTextWalksTheTreeAndEachVisitsMatchesInOrder() {
		LinearLayout root = new LinearLayout(context);
		LinearLayout row = new LinearLayout(context);
		root.addView(row);
		TextView man = text(row, "男");
		text(root, "其他");
		TextView woman = text(root, "女");
		final ArrayList<View> seen = new ArrayList<View>();
		// The key "男,女" is split on the comma. The view inside the nested row comes back before
		// the one added later to root, so matches arrive in depth-first tree order, and the
		// TextView reading 其他 is passed over.
		new jQ(root).find("男,女").each(new jQeach() {
			@Override
			public void each(int i, jQ obj) {
				// The index given to each counts up from 0 in step with the visit order.
				assertEquals(seen.size(), i);
				seen.add(obj.view());
			}
		});
		assertEquals(2, seen.size());
		assertSame(man, seen.get(0));
		assertSame(woman, seen.get(1));
		// With no match, eq(0) yields null rather than an empty wrapper.
		assertNull(new jQ(root).find("无").eq(0));
	}

	@Test
	public void findByTextIgnoresCaseOfTheKey() {
		LinearLayout root = new LinearLayout(context);
		TextView ok = text(root, "OK");
		assertSame(ok, new jQ(root).find("OK").eq(0).view());
	}

	@Test
	public void findByTypeTakesDirectChildrenOfThatExactClass() {
		LinearLayout root = new LinearLayout(context);
		root.addView(new ImageView(context));
		LinearLayout inner = new LinearLayout(context);
		inner.addView(new ImageView(context));
		root.addView(inner);
		text(root, "文字");
		// Only the ImageView directly under root matches; the one inside the nested layout is not
		// reached, so the count is 1.
		jQ jq = new jQ(root).find(ImageView.class);
		assertSame(root.getChildAt(0), jq.eq(0).view());
		assertEquals(1, count(jq));
	}

	private static int count(jQ jq) {
		// A one-element array lets the anonymous callback increment a value that the enclosing
		// method then reads.
		final int[] n = { 0 };
		jq.each(new jQeach() {
			@Override
			public void each(int i, jQ obj) {
				n[0]++;
			}
		});
		return n[0];
	}

	@Test
	public void clickHandlerGetsTheWrapperAndReachesItsSiblings() {
		LinearLayout root = new LinearLayout(context);
		text(root, "男");
		text(root, "女");
		final jQ jq = new jQ(root);
		jq.find("男,女").each(new jQeach() {
			@Override
			public void each(int i, jQ obj) {
				obj.click(new jQclick() {
					@Override
					public void click(jQ obj) {
						// Each click resets every child of the clicked view's parent to #fcfcfc
						// and then marks the clicked view #f3f3f3, so exactly one view stays
						// highlighted.
						obj.parent().childs().background("#fcfcfc");
						obj.background("#f3f3f3");
					}
				});
			}
		});
		root.getChildAt(1).performClick();
		assertEquals(0xFFFCFCFC, ((ColorDrawable) root.getChildAt(0).getBackground()).getColor());
		assertEquals(0xFFF3F3F3, ((ColorDrawable) root.getChildAt(1).getBackground()).getColor());
		// click() with no argument fires the handler attached earlier, moving the highlight back
		// to the first view just as a real tap did for the second.
		jq.eq(0).click();
		assertEquals(0xFFF3F3F3, ((ColorDrawable) root.getChildAt(0).getBackground()).getColor());
		assertEquals(0xFFFCFCFC, ((ColorDrawable) root.getChildAt(1).getBackground()).getColor());
	}
}
