/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView, part of an outside
 * pull-to-refresh library that no registry serves here. Own code, written from its caller
 * Fast.View.PullToRefreshListView: the pull-to-refresh layout around a ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's attributes are not passed to this list, while the library builds its inner
		// list with them.
		return new ListView(context);
	}
}
