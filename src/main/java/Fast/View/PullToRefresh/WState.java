/*
 * Int codes for the refresh layout's state; PullToRefreshViewV1 compares its inherited state with
 * REFRESHING and LOADING.
 */
package Fast.View.PullToRefresh;

/**
 * States of WRefreshLayoutV2.
 */
public final class WState {
	/** Nothing running; a pull may be under way below its threshold. */
	public static final int INIT = 0;
	/** Pulled down far enough: releasing refreshes. */
	public static final int RELEASE_TO_REFRESH = 1;
	/**
	 * A refresh is running.
	 */
	public static final int REFRESHING = 2;
	/** Pulled up far enough: releasing loads more. */
	public static final int RELEASE_TO_LOAD = 3;
	/**
	 * A load-more is running.
	 */
	public static final int LOADING = 4;

	private WState() {
	}
}
