/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase, part of an outside
 * pull-to-refresh library that no registry serves here. Own code, written from its callers: a
 * PullToRefreshBase around a list or grid, which takes the adapter and tells when the list sits at
 * its top or its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullDown() {
		T view = getRefreshableView();
		View first = view.getChildAt(0);
		return view.getCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		T view = getRefreshableView();
		View last = view.getChildAt(view.getChildCount() - 1);
		return view.getCount() == 0
				|| (view.getLastVisiblePosition() == view.getCount() - 1 && last != null
						&& last.getBottom() <= view.getHeight() - view.getPaddingBottom());
	}
}
