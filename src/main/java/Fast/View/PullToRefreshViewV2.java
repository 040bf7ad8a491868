/*
 * Each constructor passes its arguments straight to PullToRefreshViewV1, so paging and refresh
 * work exactly as there; the two- and three-argument forms are the ones layout inflation calls.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to PullToRefreshViewV1 beyond its three constructors, so it can be named in layouts.
 */
public class PullToRefreshViewV2 extends PullToRefreshViewV1 {

	public PullToRefreshViewV2(Context context) {
		super(context);
	}

	public PullToRefreshViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
