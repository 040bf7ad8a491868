/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase, part of an outside
 * pull-to-refresh library that no registry serves here. Own code, written from its callers
 * (Fast.View.PullToRefreshListView / PullToRefreshGridView): a vertical layout of a header, the
 * refreshable view and a footer; pulling the view down past the header's height refreshes,
 * pulling it up at its end (Mode.BOTH) loads more.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends can be pulled: the top only, or both. */
	public enum Mode {
		/**
		 * There are only two modes here. The library's Mode has more, such as DISABLED and
		 * PULL_FROM_END.
		 */
		PULL_DOWN, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header, footer;
	private final int threshold;
	private Mode mode = Mode.PULL_DOWN;
	private boolean scrollingWhileRefreshing = false;
	private boolean refreshing = false;
	private OnRefreshListener2<T> listener;
	private float downY;
	private int pull = 0;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (50 * context.getResources().getDisplayMetrics().density);
		// Header and footer are plain text rows here, not the library's loading layouts with an
		// arrow and a spinner.
		header = statusView(context);
		footer = statusView(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	private TextView statusView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first item at the top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header as refreshing and calls onPullDownToRefresh. */
	public void setRefreshing() {
		refreshing = true;
		show(header, threshold, "正在刷新");
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		pull = 0;
		show(header, 0, "");
		show(footer, 0, "");
	}

	private void show(TextView view, int height, String text) {
		view.setText(text);
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return !scrollingWhileRefreshing;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			return (dy > slop && isReadyForPullDown())
					|| (dy < -slop && mode == Mode.BOTH && isReadyForPullUp());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so the pull feels heavier than a scroll.
			pull = (int) (event.getY() - downY) / 2;
			if (pull > 0) {
				show(header, pull, pull >= threshold ? "松开刷新" : "下拉刷新");
			} else if (mode == Mode.BOTH) {
				show(footer, -pull, -pull >= threshold ? "松开加载" : "上拉加载");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull >= threshold) {
				setRefreshing();
			} else if (-pull >= threshold && mode == Mode.BOTH) {
				refreshing = true;
				show(footer, threshold, "正在加载");
				if (listener != null) {
					listener.onPullUpToRefresh(this);
				}
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return false;
	}
}
