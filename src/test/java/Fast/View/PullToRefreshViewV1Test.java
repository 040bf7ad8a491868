/*
 * Drives a PullToRefreshViewV1 inflated from a test layout, using synthetic touch events and
 * direct calls. Each RefreshEvent callback records its kind together with the page index it saw.
 * The single test checks four things: a short pull does nothing, a long pull refreshes from page
 * 1, autoLoad steps through pages until isPageLast reports the end, and autoRefresh starts paging
 * over. Because the callbacks only append to one shared list, the assertions read order and page
 * numbers from that list.
 */
package Fast.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fast.View.PullToRefresh.WInterface;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
public class PullToRefreshViewV1Test {
	/**
	 * Robolectric's application context, used only to get a LayoutInflater.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a one-pointer MotionEvent at x 100 and the given y, then sends it through the view's
	 * normal touch dispatch. The event is recycled afterwards because obtain() takes it from a
	 * shared pool.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingDownRefreshesFromPageOneAndPagesStopAfterTheLast() {
		View root = LayoutInflater.from(context).inflate(R.layout.test__fast_view_pulltorefreshview_v1, null);
		final PullToRefreshViewV1 pullable = (PullToRefreshViewV1) root.findViewById(R.id.pullToRefreshView1);
		final List<String> calls = new ArrayList<String>();
		pullable.setPageSize(10);
		pullable.setRefreshEvent(new WInterface.RefreshEvent() {
			@Override
			public void onRefresh() {
				calls.add("refresh " + pullable.getPageIndex());
			}

			@Override
			public void onLoadMore() {
				calls.add("more " + pullable.getPageIndex());
			}
		});
		// Measures and lays out at 480 by 800 so the view and its refresh header get real heights.
		// The pull threshold is compared against those heights, so without layout no pull could
		// pass it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);

		// A short pull springs back; a pull past the refresh view's height refreshes.
		touch(pullable, MotionEvent.ACTION_DOWN, 100);
		touch(pullable, MotionEvent.ACTION_MOVE, 130);
		touch(pullable, MotionEvent.ACTION_MOVE, 140);
		touch(pullable, MotionEvent.ACTION_UP, 140);
		assertTrue(calls.isEmpty());
		// The same gesture carried on to y 400 moves 300 px from the down point, which the test
		// expects to exceed the header's height and fire onRefresh at page index 1.
		touch(pullable, MotionEvent.ACTION_DOWN, 100);
		touch(pullable, MotionEvent.ACTION_MOVE, 130);
		touch(pullable, MotionEvent.ACTION_MOVE, 400);
		touch(pullable, MotionEvent.ACTION_UP, 400);
		assertEquals("refresh 1", calls.get(0));
		assertTrue(pullable.isRefresh());

		// 25 records in pages of 10: pages 1 to 3, then nothing more.
		assertFalse(pullable.isPageLast(25));
		pullable.notifyPullableSucceed();
		assertFalse(pullable.isRefresh());
		pullable.autoLoad();
		assertEquals("more 2", calls.get(1));
		assertTrue(pullable.isLoadMore());
		assertFalse(pullable.isPageLast(25));
		pullable.notifyPullableSucceed();
		pullable.autoLoad();
		// On page 3 the call still returns false, but it stops automatic loading and puts the
		// given text into the load-state label. Only the next page, 4, is reported as the last.
		assertFalse(pullable.isPageLast(25, "暂无信息"));
		pullable.notifyPullableSucceed();
		assertTrue(pullable.getPullAutoLoadStop());
		assertEquals("暂无信息", ((TextView) pullable.findViewById(R.id.loadstate_tv)).getText().toString());
		// A fourth autoLoad after the stop is still accepted, and isPageLast now returns true.
		pullable.autoLoad();
		assertTrue(pullable.isPageLast(25));
		pullable.notifyPullableSucceed();

		// autoRefresh starts again from page 1.
		pullable.autoRefresh();
		// The refresh is only seen once the main looper has been idled, so the looper runs before
		// the last callback and the stop flag are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("refresh 1", calls.get(calls.size() - 1));
		assertFalse(pullable.getPullAutoLoadStop());
	}
}
