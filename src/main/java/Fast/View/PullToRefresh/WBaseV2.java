/*
 * Finds the content view inside a WRefreshLayoutV2 and reports whether it is scrolled to its top
 * or bottom edge, which tells the layout when a pull may start. init scans the layout's children,
 * skips the load-more, refresh, empty and network views, stretches the first remaining child to
 * fill the layout, attaches scroll listeners that trigger auto-load at the end of a list or grid,
 * and hands the child back to the layout. canPullDown and canPullUp then read that view's scroll
 * position, and both return false until init has found a view.
 */
package Fast.View.PullToRefresh;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 查找刷新布局里的可拉动控件,并判断其是否可以下拉或上拉
 */
public class WBaseV2 {
	private final static String TAG = "PullableBaseV2";
	/**
	 * The scroll listeners read this layout's state, auto-load flags and autoLoad callback as well
	 * as its children.
	 */
	private WRefreshLayoutV2 pullToRefresh;

	private Context context;

	/**
	 * Stays null until init finds a child that is not one of the four auxiliary views.
	 */
	private View pullableView = null;

	/**
	 * Both positions are written only by the idle-scroll listeners, which use them to turn the
	 * last adapter position into a child index.
	 */
	private int firstPos = 0;

	private int lastPos = 0;

	public WBaseV2(WRefreshLayoutV2 refreshLayout) {
		this.pullToRefresh = refreshLayout;
		this.context = refreshLayout.getContext();

	}

	public void init() {
		Log.d(TAG, "PullableBase 初始化");
		int childCount = pullToRefresh.getChildCount();
		// More children than non-null auxiliary views means more than one content view. This is
		// only logged, and the loop below takes the first such child.
		if (childCount > getValidSize()) {
			Log.d(TAG, "PullToRefreshViewV1 刷新控件里必须只有一个控件");
		}

		for (int i = 0; i < childCount; i++) {

			View v = pullToRefresh.getChildAt(i);

			boolean isload = v == pullToRefresh.getLoadMoreView();

			boolean isrefresh = v == pullToRefresh.getRefreshView();

			boolean isempty = v == pullToRefresh.getEmptyView();

			boolean isnetwork = v == pullToRefresh.getNetworkView();

			// Auxiliary views are compared by identity, so only the exact instances the layout
			// returns are skipped.
			if (isload || isrefresh || isempty || isnetwork) {
				continue;
			}
			pullableView = v;
			break;
		}

		if (pullableView == null) {
			Log.d(TAG, "PullToRefreshViewV1 里无任何控件,请设置一个控件");
		} else {
			// The cast assumes the child carries RelativeLayout.LayoutParams. The child is then
			// forced to MATCH_PARENT in both directions so it fills the layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullableView
					.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			pullableView.setLayoutParams(params);
			initEvents();
			pullToRefresh.setPullableView(pullableView);
		}

	}

	/**
	 * Counts the auxiliary views that are set, which is how many children init may skip. With all
	 * four set, a fifth child is allowed and a sixth triggers the warning.
	 */
	private int getValidSize() {
		int validSize = 0;
		if (pullToRefresh.getLoadMoreView() != null) {
			validSize++;
		}
		if (pullToRefresh.getRefreshView() != null) {
			validSize++;
		}
		if (pullToRefresh.getEmptyView() != null) {
			validSize++;
		}
		if (pullToRefresh.getNetworkView() != null) {
			validSize++;
		}
		return validSize;
	}

	/**
	 * 初始化滑动事件
	 */
	private void initEvents() {

		if (isListView()) {
			ListView view = (ListView) pullableView;

            //把LoadMoreView 加到ListView尾部
            View loadMoreView = pullToRefresh.getLoadMoreView();
            // The load-more view moves out of the refresh layout and becomes the list footer. A
            // list footer needs AbsListView.LayoutParams, so its old params are replaced.
            pullToRefresh.removeView(loadMoreView);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            loadMoreView.setLayoutParams(params);
            // Removing before adding keeps a single footer when init runs again through
            // getPullableView.
            view.removeFooterView(loadMoreView);
            view.addFooterView(loadMoreView);
            view.setFooterDividersEnabled(false);

			view.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int state) {
					// State 0 is SCROLL_STATE_IDLE, so the check runs once scrolling stops rather
					// than on every frame.
					if (state == 0) {
						firstPos = view.getFirstVisiblePosition();
						lastPos = view.getLastVisiblePosition();
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							if (pullToRefresh.getState() != WState.REFRESHING
									&& pullToRefresh.state != WState.LOADING) {
								// lastPos - firstPos turns the last adapter position into an index
								// among the visible children; for example, positions 10 to 14 give
								// child 4. The item counts as fully shown when its bottom lies
								// within the list's measured height.
								if (view.getChildAt(lastPos - firstPos) != null
										&& view.getChildAt(
												lastPos - firstPos).getBottom() <= view
												.getMeasuredHeight()) { // 最后一项完全可见时自动加载更多

									// Auto-load needs the enable flag on and the stop flag off. It
									// never starts while a refresh or a load is already running.
									if (pullToRefresh.getPullAutoLoadEnable() && !pullToRefresh.getPullAutoLoadStop() ) {
										pullToRefresh.autoLoad();
									}

								}
							}
						}
					}
				}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                    
                }
			});
		}

		if (isGridView()) {
			GridView view = (GridView) pullableView;

			view.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int state) {
					// Same idle check as the list listener, but the grid gets no footer, and it
					// does not consult getPullAutoLoadStop.
					if (state == 0) {
						firstPos = view.getFirstVisiblePosition();
						lastPos = view.getLastVisiblePosition();
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							if (pullToRefresh.getState() != WState.REFRESHING
									&& pullToRefresh.state != WState.LOADING) {
								if (view.getChildAt(lastPos - firstPos) != null
										&& view.getChildAt(
												lastPos - firstPos).getBottom() <= view
												.getMeasuredHeight()) { // 最后一项完全可见时自动加载更多

									if (pullToRefresh.getPullAutoLoadEnable()) {
										pullToRefresh.autoLoad();
									}

								}
							}
						}
					}
				}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                    
                }
			});
		}
	}

	/**
	 * 初始化并获取可拉动的控件
	 * 
	 * @return
	 */
	public View getPullableView() {
		// Each call reruns init, so the scan, the layout params and the listeners are applied
		// again every time.
		init();
		return pullableView;
	}

	/**
	 * 可滑动的ListView
	 */
	public boolean isListView() {
		return pullableView instanceof ListView;
	}

	/**
	 * 可滑动的GridView
	 */
	public boolean isGridView() {
		return pullableView instanceof GridView;
	}

	/**
	 * 可滑动的ScrollView
	 */
	public boolean isScrollView() {
		return pullableView instanceof ScrollView;
	}

	/**
	 * 判断是否可以下拉
	 * 
	 * @return true如果可以下拉否则返回false
	 */
	public boolean canPullDown() {

		if (pullableView != null) {
			if (isListView()) {
				ListView view = (ListView) pullableView;
				// An empty list can always be pulled. Otherwise the item at position 0 must be
				// visible with its top not above the list's top edge, so none of it is scrolled
				// away.
				if (view.getCount() == 0) {
					// 没有item的时候也可以下拉刷新
					return true;
				} else if (view.getFirstVisiblePosition() == 0
						&& view.getChildAt(0).getTop() >= 0) {

					// 滑到ListView的顶部了
					return true;
				}
			} else if (pullableView instanceof ExpandableListView) {
				ExpandableListView view = (ExpandableListView) pullableView;
				if (view.getCount() == 0) {

					// 没有item的时候也可以下拉刷新
					return true;
				} else if (view.getFirstVisiblePosition() == 0
						&& view.getChildAt(0).getTop() >= 0) {

					// 滑到顶部了
					return true;
				}
			} else if (isGridView()) {
				GridView view = (GridView) pullableView;
				if (view.getCount() == 0) {

					// 没有item的时候也可以下拉刷新
					return true;
				} else if (view.getFirstVisiblePosition() == 0
						&& view.getChildAt(0).getTop() >= 0) {

					// 滑到顶部了
					return true;
				}
			} else if (pullableView instanceof ScrollView) {
				ScrollView v = (ScrollView) pullableView;
				if (v.getScrollY() == 0) {
					return true;
				}
			} else if (pullableView instanceof WebView) {
				WebView v = (WebView) pullableView;
				if (v.getScrollY() == 0) {
					return true;
				}
			} else {
				// Any other view type counts as always at its top.
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否可以上拉
	 * 
	 * @return true如果可以上拉否则返回false
	 */
	public boolean canPullUp() {
		if (pullableView != null) {
			if (isListView()) {
				ListView view = (ListView) pullableView;
				// An empty list can always be pulled up. Otherwise the last adapter item must be
				// visible and its bottom must lie within the measured height.
				if (view.getCount() == 0) {
					// 没有item的时候也可以上拉加载
					return true;
				} else if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// 滑到底部了
					if (view.getChildAt(view.getLastVisiblePosition()
							- view.getFirstVisiblePosition()) != null
							&& view.getChildAt(
									view.getLastVisiblePosition()
											- view.getFirstVisiblePosition())
									.getBottom() <= view.getMeasuredHeight())
						return true;
				}
			} else if (pullableView instanceof ExpandableListView) {
				ExpandableListView view = (ExpandableListView) pullableView;
				if (view.getCount() == 0) {
					// 没有item的时候也可以上拉加载
					return true;
				} else if (view.getLastVisiblePosition() == view.getCount() - 1) {
					// 滑到底部了
					if (view.getChildAt(view.getLastVisiblePosition()
							- view.getFirstVisiblePosition()) != null
							&& view.getChildAt(
									view.getLastVisiblePosition()
											- view.getFirstVisiblePosition())
									.getBottom() <= view.getMeasuredHeight())
						return true;
				}
			} else if (isGridView()) {
				GridView view = (GridView) pullableView;
				if (view.getCount() == 0) {
					// 没有item的时候也可以上拉加载
					return true;
				} else if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// 滑到底部了
					if (view.getChildAt(view.getLastVisiblePosition()
							- view.getFirstVisiblePosition()) != null
							&& view.getChildAt(
									view.getLastVisiblePosition()
											- view.getFirstVisiblePosition())
									.getBottom() <= view.getMeasuredHeight())
						return true;
				}
			} else if (pullableView instanceof ScrollView) {
				ScrollView v = (ScrollView) pullableView;
				// The bottom is reached once scrollY covers the child's height minus the viewport.
				// For example, a 1500 px child in an 800 px ScrollView is at the bottom from
				// scrollY 700.
				if (v.getScrollY() >= (v.getChildAt(0).getHeight() - v
						.getMeasuredHeight())) {
					return true;
				}
			} else if (pullableView instanceof WebView) {
				WebView v = (WebView) pullableView;
				// getContentHeight is multiplied by getScale to get screen pixels before the
				// viewport height is subtracted.
				if (v.getScrollY() >= ((v.getContentHeight() * v.getScale()) - v
						.getMeasuredHeight())) {
					return true;
				}
			} else {
				// Any other view type can always be pulled up.
				return true;
			}
		}
		return false;
	}
}
