/*
 * Groups the callback interface that the pull-to-refresh layout calls when a refresh or the next
 * page is wanted.
 */
package Fast.View.PullToRefresh;

/**
 * Callbacks of the pull-to-refresh layouts.
 */
public interface WInterface {

	/**
	 * onRefresh after a pull down (or autoRefresh), onLoadMore after a pull up or on reaching the
	 * end; the caller ends each with notifyPullableSucceed or notifyPullableFail.
	 */
	interface RefreshEvent {
		void onRefresh();

		void onLoadMore();
	}
}
