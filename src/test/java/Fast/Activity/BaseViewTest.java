/*
 * Checks BaseView's view lookups on two inflated layouts: first by view tag on the demo row, then
 * by resource id on the title bar. get returns the very view object the layout holds, and setText
 * and getText work through that view. Lookups for absent tags, or for views of the wrong type,
 * give null or an empty string instead of throwing.
 */
package Fast.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beltadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void looksUpByTagAndByIdAndSkipsMissingOrWrongViews() {
		View row = LayoutInflater.from(context).inflate(R.layout.test__main_item, null);
		BaseView __ = new BaseView(context, row);
		TextView title = __.get("title");
		// assertSame proves get returns the layout's own view, so text set through BaseView is
		// visible on the view itself.
		assertSame(row.findViewWithTag("title"), title);
		__.setText("title", "二维码");
		assertEquals("二维码", __.getText("title"));
		assertEquals("二维码", title.getText().toString());
		// A missing tag: nothing is set, "" and null come back.
		__.setText("无", "x");
		assertNull(__.get("无"));
		assertEquals("", __.getText("无"));
		// A layout view that is no ImageView is not given as an image.
		assertNull(__.getImage("布局1"));

		View bar = LayoutInflater.from(context).inflate(R.layout.title_bar, null);
		BaseView byId = new BaseView(context, bar);
		byId.setText(R.id.title, "通讯录");
		assertEquals("通讯录", ((TextView) bar.findViewById(R.id.title)).getText().toString());
		assertEquals("通讯录", byId.getText(R.id.title));
		// get by id returns the bar's own right view, the same object findViewById gives.
		assertSame(bar.findViewById(R.id.right), byId.get(R.id.right));
		// Lookups inside a given child view.
		assertEquals("返回", byId.getText(bar, R.id.left));
	}
}
