/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshGridView, part of an outside
 * pull-to-refresh library that no registry serves here. Own code, written from its caller
 * Fast.View.PullToRefreshGridView: the pull-to-refresh layout around a GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The layout's grid attributes (numColumns, spacing) apply to the grid; its id stays on
		// this layout.
		GridView grid = new GridView(context, attrs);
		// Here the inner grid is left without an id, while the library gives it its own id from
		// its resources.
		grid.setId(NO_ID);
		return grid;
	}
}
