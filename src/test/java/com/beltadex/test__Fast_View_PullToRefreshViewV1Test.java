/*
 * Runs the pull-to-refresh demo against a StubServer on a free port, with the demo's page host
 * pointed at it before the activity starts. awaitLoad alternates short sleeps with main-looper
 * idles so the network answers reach the adapter. The test reads the wrapped V1Adapter to check a
 * first page of 20 rows, then 10 more, then the stop and the toast when nothing is left.
 */
package com.beltadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fast.Adapter.V1Adapter;
import Fast.View.PullToRefreshViewV1;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class test__Fast_View_PullToRefreshViewV1Test {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// This must happen before the activity is built, because the demo's first page is
		// requested during setup.
		test__Page.getInstance().setHost("http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the list has stopped loading (at most 5 s). */
	private static void awaitLoad(PullToRefreshViewV1 pullable) throws InterruptedException {
		// i == 0 forces at least one sleep and idle even if no load has started yet. After that it
		// keeps looping while either flag is set, for at most 500 rounds of 10 ms.
		for (int i = 0; i < 500 && (i == 0 || pullable.isRefresh() || pullable.isLoadMore()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loadsTheFirstPageThenTheNextAndStopsAtTheEnd() throws Exception {
		test__Fast_View_PullToRefreshViewV1 demo = Robolectric.buildActivity(test__Fast_View_PullToRefreshViewV1.class).setup().get();
		PullToRefreshViewV1 pullable = (PullToRefreshViewV1) demo.findViewById(R.id.pullToRefreshView1);
		// The list wraps the demo's adapter to add its load-more footer.
		@SuppressWarnings("unchecked")
		V1Adapter<test__Fast_View_PullToRefreshViewV1.news> rows = (V1Adapter<test__Fast_View_PullToRefreshViewV1.news>)
				((HeaderViewListAdapter) ((ListView) demo.findViewById(R.id.listView1)).getAdapter()).getWrappedAdapter();
		awaitLoad(pullable);
		assertEquals(20, rows.getCount());
		assertEquals(30, rows.get(0).id); // the seed lists the newest first

		pullable.autoLoad();
		awaitLoad(pullable);
		// The seed holds 30 records: 20 on the first page and the last 10 on the second, with ids
		// running down to 1.
		assertEquals(30, rows.getCount());
		assertEquals(1, rows.get(29).id);
		assertTrue(pullable.getPullAutoLoadStop());

		// A third autoLoad adds nothing; the count stays 30 and the demo toasts its end-of-data
		// message.
		pullable.autoLoad();
		awaitLoad(pullable);
		assertEquals(30, rows.getCount());
		assertEquals("亲,没数据啦", ShadowToast.getTextOfLatestToast());
	}
}
