/*
 * During a drag the state moves from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD; on release it
 * moves to REFRESHING or LOADING, and done returns it to INIT. setPull moves the content and both
 * bars together and records the offset in pullY. The bar views are created in the constructor but
 * added only in onFinishInflate, which also creates base. Without inflation base stays null, and
 * the layout never intercepts a drag.
 */
package Fast.View.PullToRefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltadex.R;

/**
 * 下拉刷新,上拉加载布局: holds one content view (a list, grid, scroll or web view, found by
 * WBaseV2) with a refresh view above it, a load-more view below it (a ListView takes it as its
 * footer), and an empty and a network view over it. Pulling the content down past the refresh
 * view's height refreshes; pulling it up at its end, or scrolling a list to its end with auto load
 * on, loads more. The RefreshEvent does the work and ends it with notifyPullableSucceed or
 * notifyPullableFail.
 */
public class WRefreshLayoutV2 extends RelativeLayout {
	/**
	 * Public, and written directly by the touch handlers; its values come from WState.
	 */
	public int state = WState.INIT;

	private WBaseV2 base;
	private View pullableView;
	private View refreshView;
	private TextView refreshText;
	private TextView loadMoreView;
	private View emptyView;
	private View networkView;
	/**
	 * 50dp in pixels: the height of both bars and the pull distance that arms a release, for
	 * example 100px at density 2.
	 */
	private final int barHeight;
	private float downY;
	/**
	 * Content offset: positive when pulled down, negative when pulled up. It is kept so
	 * setRefreshView can restore the position.
	 */
	private float pullY = 0;
	private boolean pullDownEnable = true;
	private boolean pullUpEnable = true;
	private boolean pullAutoLoadEnable = false;
	/**
	 * While true, a pull up no longer arms a load, and done shows noMoreText.
	 */
	private boolean pullAutoLoadStop = false;
	private String noMoreText = "没有更多了";
	protected WInterface.RefreshEvent refreshEvent;
	/**
	 * Bound to the main looper, so work posted from any thread runs on the UI thread.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper());

	public WRefreshLayoutV2(Context context) {
		this(context, null);
	}

	public WRefreshLayoutV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WRefreshLayoutV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		refreshText = textView("下拉刷新");
		refreshView = refreshText;
		loadMoreView = textView("上拉加载更多");
		loadMoreView.setId(R.id.loadstate_tv);
		emptyView = textView("暂无数据");
		networkView = textView("网络不可用,请检查网络设置");
	}

	private TextView textView(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		top.addRule(ALIGN_PARENT_TOP);
		// Added after the inflated content, so the bars sit above it in drawing order; the empty
		// and network views come last and cover everything when shown.
		addView(refreshView, top);
		LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		bottom.addRule(ALIGN_PARENT_BOTTOM);
		addView(loadMoreView, bottom);
		addCentered(emptyView);
		addCentered(networkView);
		base = new WBaseV2(this);
		base.init();
		// Hides both bars: the refresh view one bar above the top, the load-more view one bar
		// below the bottom.
		setPull(0);
	}

	private void addCentered(View view) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		view.setVisibility(GONE);
		addView(view, params);
	}

	/** Puts a new view in the refresh view's place. */
	protected void setRefreshView(View view) {
		// Read before removal so the new view takes the old top placement. Before onFinishInflate
		// the old view has no params, so the new one is only stored.
		LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
		removeView(refreshView);
		refreshView = view;
		// Refresh texts are written only when the new view is a TextView.
		refreshText = view instanceof TextView ? (TextView) view : null;
		if (params != null) {
			addView(view, params);
		}
		setPull(pullY);
	}

	/** Puts a new view in the empty view's place. */
	protected void setEmptyView(View view) {
		boolean shown = emptyView.getVisibility() == VISIBLE;
		removeView(emptyView);
		emptyView = view;
		addCentered(view);
		setEmptyVisibility(shown);
	}

	public void setPullableView(View view) {
		pullableView = view;
	}

	public View getRefreshView() {
		return refreshView;
	}

	public View getLoadMoreView() {
		return loadMoreView;
	}

	public View getEmptyView() {
		return emptyView;
	}

	public View getNetworkView() {
		return networkView;
	}

	public int getState() {
		return state;
	}

	public void setPullDownEnable(boolean enable) {
		pullDownEnable = enable;
	}

	public void setPullUpEnable(boolean enable) {
		pullUpEnable = enable;
	}

	/** Load more by itself when a list or grid is scrolled to its end. */
	public void setPullAutoLoadEnable(boolean enable) {
		pullAutoLoadEnable = enable;
	}

	public boolean getPullAutoLoadEnable() {
		return pullAutoLoadEnable;
	}

	/** True once the last page is in: no more loading by itself. */
	public boolean getPullAutoLoadStop() {
		return pullAutoLoadStop;
	}

	/** Stops or allows loading by itself; on stop the load-more view shows the given text. */
	protected void setPullAutoLoadStop(boolean stop, String text) {
		pullAutoLoadStop = stop;
		noMoreText = text;
		loadMoreView.setText(stop ? text : "上拉加载更多");
	}

	public void setRefreshEvent(WInterface.RefreshEvent event) {
		refreshEvent = event;
	}

	public void setEmptyVisibility(boolean visible) {
		emptyView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setNetworkVisibility(boolean visible) {
		networkView.setVisibility(visible ? VISIBLE : GONE);
	}

	/** Shows the refresh view and calls onRefresh. */
	protected void refresh() {
		state = WState.REFRESHING;
		setText(refreshText, "正在刷新");
		setPull(barHeight);
		if (refreshEvent != null) {
			refreshEvent.onRefresh();
		}
	}

	/** Loads the next page: shows the load-more view and calls onLoadMore, unless busy. */
	public void autoLoad() {
		// No second request starts while one runs, and with no RefreshEvent nothing changes.
		if (state == WState.REFRESHING || state == WState.LOADING || refreshEvent == null) {
			return;
		}
		state = WState.LOADING;
		loadMoreView.setText("正在加载");
		// When the load-more view is a list footer, the content stays put; otherwise it rises one
		// bar so the bottom bar shows.
		setPull(loadMoreInList() ? 0 : -barHeight);
		refreshEvent.onLoadMore();
	}

	public void notifyPullableSucceed() {
		done();
	}

	public void notifyPullableFail() {
		done();
	}

	private void done() {
		state = WState.INIT;
		setText(refreshText, "下拉刷新");
		loadMoreView.setText(pullAutoLoadStop ? noMoreText : "上拉加载更多");
		setPull(0);
	}

	private void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	private boolean loadMoreInList() {
		// The parent is this layout unless the view has been moved into a list.
		return loadMoreView.getParent() != this;
	}

	/** Moves the content by the pull and the refresh and load-more views with it. */
	private void setPull(float y) {
		pullY = y;
		// With a 100px bar and y 60, the refresh view sits at -40, showing its lower 60px; any
		// negative y keeps it at -100, hidden.
		refreshView.setTranslationY(Math.max(0, y) - barHeight);
		if (!loadMoreInList()) {
			// With y -60, the load-more view sits at 40, showing its top 60px under the raised
			// content.
			loadMoreView.setTranslationY(barHeight + Math.min(0, y));
		}
		if (pullableView != null) {
			pullableView.setTranslationY(y);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While busy or before base exists, every gesture goes to the content.
		if (base == null || state == WState.REFRESHING || state == WState.LOADING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Takes over only past the touch slop and toward an allowed, possible pull, so taps
			// and ordinary scrolling still reach the content.
			return (dy > slop && pullDownEnable && base.canPullDown())
					|| (dy < -slop && pullUpEnable && base.canPullUp());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While busy, drags do not move anything, so the running request's bar stays in place.
		if (state == WState.REFRESHING || state == WState.LOADING) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so a pull feels heavier than a scroll.
			float y = (event.getY() - downY) / 2;
			if (!pullDownEnable) {
				y = Math.min(0, y);
			}
			if (!pullUpEnable) {
				y = Math.max(0, y);
			}
			if (y > 0) {
				// With a 100px bar, a finger 250px down gives y 125 and arms a refresh; at 150px y
				// is 75, and release springs back.
				state = y >= barHeight ? WState.RELEASE_TO_REFRESH : WState.INIT;
				setText(refreshText, y >= barHeight ? "松开刷新" : "下拉刷新");
			} else if (!pullAutoLoadStop) {
				state = -y >= barHeight ? WState.RELEASE_TO_LOAD : WState.INIT;
				loadMoreView.setText(-y >= barHeight ? "松开加载" : "上拉加载更多");
			}
			setPull(y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL ends the drag like a release, so a cancelled pull past the bar still
			// refreshes.
			if (state == WState.RELEASE_TO_REFRESH) {
				refresh();
			} else if (state == WState.RELEASE_TO_LOAD) {
				state = WState.INIT;
				autoLoad();
			} else {
				setPull(0);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
