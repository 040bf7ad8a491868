/*
 * Binds a V1Adapter holding three Example rows to a MyListViewV1, then lays the list out at 480 by
 * 800 so that the rows are created. It then checks the second row's views and the click callback.
 * Item_View fills each row through the adapter's viewBinding and adds a one-based index, and
 * Item_Click receives the row view, its model and the list position. The list has one header at
 * position 0, so adapter item i sits at list position i + 1.
 */
package Fast.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Fast.View.MyListViewV1;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class V1AdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Row model whose field names match view tags in the row layout, so viewBinding can fill the
	 * title and tag views from it.
	 */
	public static class Example {
		public String title;
		public String tag;

		Example(String title, String tag) {
			this.title = title;
			this.tag = tag;
		}
	}

	@Test
	public void rowsShowTheirModelsAndAClickReachesItemClickPastTheListHeader() {
		final V1Adapter<Example> data = new V1Adapter<Example>(context, R.layout.test__main_item);
		MyListViewV1 list = new MyListViewV1(context);
		data.bindTo(list);
		final List<Object[]> clicks = new ArrayList<Object[]>();
		data.bindListener(new V1Adapter.V1AdapterListener<Example>() {
			@Override
			public void Item_View(ViewHolder view, Example src, int position) {
				// Fills the views tagged title and tag from the model's fields. The index view
				// then shows position plus one, so the second row, at position 1, reads 2.
				data.viewBinding.set(view.convertView, src);
				view.setText("index", (position + 1) + "");
			}

			@Override
			public void Item_Click(ViewHolder view, Example src, int position) {
				clicks.add(new Object[] { view.convertView, src, position });
			}
		});
		data.add(new Example("二维码", "Fast.Activity.BarCodeActivity"));
		data.add(new Example("短视频", "Fast.Activity.VideoActivity"));
		data.add(new Example("jQuery", "Fast.jQuery"));
		// Notifies once after all three adds, so the layout below sees every row.
		data.notifyDataSetChanged();
		// Measuring and laying out is what makes the list create its child views. Without it,
		// getChildAt would return nothing.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// Position 0 is the list's refresh header; the rows follow.
		assertEquals(1, list.getHeaderViewCount());
		// The second row is at list position 2, after the header at 0. getChildAt counts from the
		// first visible position, so that position is subtracted.
		View second = list.getChildAt(2 - list.getFirstVisiblePosition());
		ViewHolder holder = (ViewHolder) second.getTag();
		assertEquals("短视频", holder.getText("title"));
		assertEquals("Fast.Activity.VideoActivity", ((TextView) second.findViewWithTag("tag")).getText().toString());
		assertEquals("2", holder.getText("index"));

		// Item_Click receives position 2 as the list gives it, while its model is data.get(1). The
		// header offset is removed when picking the model, but not from the position passed on.
		list.performItemClick(second, 2, 2);
		assertEquals(1, clicks.size());
		assertSame(second, clicks.get(0)[0]);
		assertSame(data.get(1), clicks.get(0)[1]);
		assertEquals(2, clicks.get(0)[2]);
		// The header itself is no row: a click on it reaches no one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(1, clicks.size());
	}
}
