/*
 * Checks the jQuery demo activity. The views showing 男 and 女 swap highlight colours on click, and
 * the nav bar tagged 导航 moves its chosen state and toasts the tapped item's label. byText uses the
 * platform's text search and takes the first hit; color reads a ColorDrawable background.
 */
package com.beltadex;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class test__Fast_jQueryTest {
	private static View byText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws if nothing matches, which fails the test at the lookup.
		return found.get(0);
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void viewsFoundByTextAreHighlightedOnClick() {
		test__Fast_jQuery demo = Robolectric.buildActivity(test__Fast_jQuery.class).setup().get();
		View male = byText(demo.CurrView, "男"), female = byText(demo.CurrView, "女");
		assertEquals(Color.parseColor("#f3f3f3"), color(male));
		assertEquals(Color.parseColor("#fcfcfc"), color(female));
		female.performClick();
		assertEquals(Color.parseColor("#fcfcfc"), color(male));
		assertEquals(Color.parseColor("#f3f3f3"), color(female));

		// The third nav item starts chosen: its on icon shows and its label was toasted.
		ViewGroup nav = (ViewGroup) demo.CurrView.findViewWithTag("导航");
		// Read before any click, so this is the toast shown during setup for the item chosen at
		// start.
		assertEquals("消息", ShadowToast.getTextOfLatestToast());
		// In each nav item, child 1 is the icon shown when the item is chosen, child 0 the icon
		// shown otherwise, and child 2 the label.
		ViewGroup mine = (ViewGroup) nav.getChildAt(3), news = (ViewGroup) nav.getChildAt(2);
		mine.performClick();
		assertEquals("我的", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mine.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, mine.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, news.getChildAt(0).getVisibility());
		assertEquals(View.GONE, news.getChildAt(1).getVisibility());
		assertEquals(Color.parseColor("#f3f3f3"), color(mine));
		assertEquals("我的", ((TextView) mine.getChildAt(2)).getText().toString());
	}
}
