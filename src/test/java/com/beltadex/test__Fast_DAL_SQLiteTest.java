/*
 * Checks the SQLite demo screen. Text typed into the field tagged 内容 and saved with 保存 appears as
 * list rows, and a second activity instance reads the same two rows back. type() and title() go
 * through the demo's CurrView and ListView as a user would see them.
 */
package com.beltadex;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class test__Fast_DAL_SQLiteTest {
	private static void type(test__Fast_DAL_SQLite demo, String text) {
		((EditText) demo.CurrView.findViewWithTag("内容")).setText(text);
		demo.CurrView.findViewWithTag("保存").performClick();
	}

	private static String title(test__Fast_DAL_SQLite demo, int row) {
		ListView list = (ListView) demo.findViewById(R.id.listView1);
		// A ListView creates no child rows until it is laid out, so it is measured and laid out
		// before getChildAt is read.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewWithTag("title")).getText().toString();
	}

	@Test
	public void typedTextIsStoredAndReadBackAlsoAfterReopening() {
		test__Fast_DAL_SQLite demo = Robolectric.buildActivity(test__Fast_DAL_SQLite.class).setup().get();
		type(demo, "第一条");
		type(demo, "第二条");
		// Saving clears the input field.
		assertEquals("", ((EditText) demo.CurrView.findViewWithTag("内容")).getText().toString());
		assertEquals("第二条", title(demo, 1));

		// A new activity instance shares no in-memory state with the first, so two rows here must
		// come from the database.
		test__Fast_DAL_SQLite reopened = Robolectric.buildActivity(test__Fast_DAL_SQLite.class).setup().get();
		assertEquals(2, ((ListView) reopened.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("第一条", title(reopened, 0));
		assertEquals("第二条", title(reopened, 1));
	}
}
