/*
 * Checks the demo index list. Its row count matches getExampleData(), a separator row starts
 * nothing, and a normal row starts its demo. Every demo the list can start must also come up when
 * built with the intent it was given. Rows are read by tag, such as title, index, 布局1 and 布局2.
 */
package com.beltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class test__MainActivityTest {
	private static String text(View row, String tag) {
		return ((TextView) row.findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void theListShowsItsRowsAndARowStartsItsScreen() {
		test__MainActivity main = Robolectric.buildActivity(test__MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView1);
		// Idling lets any posted adapter work finish before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getExampleData().size(), list.getAdapter().getCount());
		assertEquals("左侧菜单", text(list.getChildAt(0), "title"));
		assertEquals("1", text(list.getChildAt(0), "index"));
		// Row 3 shows its 布局1 layout and hides 布局2.
		assertEquals(View.VISIBLE, list.getChildAt(3).findViewWithTag("布局1").getVisibility());
		assertEquals(View.GONE, list.getChildAt(3).findViewWithTag("布局2").getVisibility());

		// A separator starts nothing; "时间" starts its demo, which comes up.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("时间", text(list.getChildAt(4), "title"));
		list.performItemClick(list.getChildAt(4), 4, 4);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(test__Fast_Helper_DatePickerHelper.class.getName(), started.getComponent().getClassName());
		test__Fast_Helper_DatePickerHelper demo = Robolectric
				.buildActivity(test__Fast_Helper_DatePickerHelper.class, started).setup().get();
		assertTrue(demo.findViewById(R.id.button6).isShown());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyDemoOfTheListComesUp() throws Exception {
		test__MainActivity main = Robolectric.buildActivity(test__MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row fresh, so rows beyond the visible area
			// can be clicked without scrolling.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			// Separator rows start no activity and are skipped.
			if (started == null) continue;
			// The component name is resolved back to a class so Robolectric can build the activity
			// from the same intent, extras included.
			Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) Class
					.forName(started.getComponent().getClassName());
			android.app.Activity demo = Robolectric.buildActivity(screen, started).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// The class name is the failure message, naming the demo that did not come up.
			assertTrue(screen.getSimpleName(), demo.getWindow().getDecorView().isShown());
		}
	}
}
