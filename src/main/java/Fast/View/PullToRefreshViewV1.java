/*
 * Adds paging to WRefreshLayoutV2: pageIndex is the next page to request and pageSize the records
 * per page. refresh() sets the index back to 1, switches load-more on again, then hands on to the
 * superclass. After each answer the caller passes the total record count to isPageLast, which
 * moves the index on and stops load-more once every page has been fetched. isRefresh and
 * isLoadMore tell which kind of load the current answer belongs to.
 */
package Fast.View;

import Fast.View.PullToRefresh.GifHeadViewV2;
import Fast.View.PullToRefresh.WRefreshLayoutV2;
import Fast.View.PullToRefresh.WState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beltadex.R;

/**
 * Pull-to-refresh layout that also pages: page size, the page index to ask for next, whether the
 * running load is a refresh or a load-more, and the last-page check. A refresh starts again from
 * page 1.
 */
public class PullToRefreshViewV1 extends WRefreshLayoutV2 {
	private int pageSize = 12;
	/**
	 * Starts at 1; only refresh() and isPageLast change it.
	 */
	private int pageIndex = 1;

	public PullToRefreshViewV1(Context context) {
		super(context);
	}

	public PullToRefreshViewV1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshViewV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/** Refreshes from code, once the layout has been placed; call after setRefreshEvent. */
	public void autoRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	protected void refresh() {
		// Back to page 1, and load-more switched on again in case isPageLast had stopped it.
		pageIndex = 1;
		setPullAutoLoadStop(false, "");
		super.refresh();
	}

	public boolean isRefresh() {
		// Both read the inherited state, so each is true only while that state is REFRESHING or
		// LOADING.
		return state == WState.REFRESHING;
	}

	public boolean isLoadMore() {
		return state == WState.LOADING;
	}

	/**
	 * Takes the record count of the answer. Returns true when the page index is already past the
	 * last page (nothing to add); otherwise moves the index on to the next page. Once the index is
	 * past the last page, loading by itself stops and the load-more view shows say[0] (or
	 * "没有更多了"). Example: 25 records at size 12 are 3 pages; the answers to pages 1 to 3 return
	 * false, a further load returns true.
	 */
	public boolean isPageLast(int recordCount, String... say) {
		// Ceiling division, so pageSize must not be 0. With 0 records the page count is 0, so the
		// first answer returns true and stops loading.
		int pageCount = recordCount / pageSize + (recordCount % pageSize == 0 ? 0 : 1);
		boolean isPageLast = pageIndex > pageCount;
		if (!isPageLast) {
			pageIndex++;
		}
		setPullAutoLoadStop(pageIndex > pageCount, say.length > 0 ? say[0] : "没有更多了");
		return isPageLast;
	}

	/** 使用布局资源设置空数据视图 */
	public void setEmptyView(int layoutId) {
		setEmptyView(View.inflate(getContext(), layoutId, null));
	}

	/** The refresh view becomes a fixed picture (the library's pull-to-refresh GIF) in place of the text. */
	public void setHeader_ImageFixedRefreshView() {
		GifHeadViewV2 head = new GifHeadViewV2(getContext());
		head.setGifAnim(R.drawable.fast_view_pulltorefresh_gif);
		setRefreshView(head);
	}
}
