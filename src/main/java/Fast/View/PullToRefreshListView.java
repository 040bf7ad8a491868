/*
 * Adds page-based loading state to the library's pull-to-refresh ListView and tracks whether the
 * current request came from a pull-down refresh or a pull-up load-more. Pull-down resets to page 1
 * and calls onRefresh, and pull-up calls onLoadMore. isPageLast records the server total and
 * advances the page, and one of the notify methods must end every request so the indicator closes
 * and the mode returns to None.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.View.PullToRefresh.WInterface;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshListView extends
		com.handmark.pulltorefresh.library.PullToRefreshListView  {
	private final int None=0;
	private final int Refreshing=1;//下拉刷新
	private final int LoadMoreing=2;//上拉刷新后加载更多
	/**
	 * Only isRefresh and isLoadMore read this mode, and only the two notify methods reset it to
	 * None.
	 */
	private int mState=0;
	private int mPageSize=12;
	private int mPageIndex=1;
	private int mRecordCount=0;
	private WInterface.RefreshEvent mEvent=null;
	
	public void setPageSize(int pageSize){
		mPageSize=pageSize;
	}
	public void setPageIndex(int pageIndex){
		mPageIndex=pageIndex;
	}
	public void setRecordCount(int recordCount){
		mRecordCount=recordCount;
	}
	public int getPageSize(){
		return mPageSize;
	}
	public int getPageIndex(){
		return mPageIndex;
	}
	public int getRecordCount(){
		return mRecordCount;
	}
	public boolean isRefresh(){
		return mState==Refreshing;
	}
	public boolean isLoadMore(){
		return mState==LoadMoreing;
	}
	/**
	 * Nothing beyond the page reset happens unless setRefreshEvent ran first. setRefreshing is
	 * posted 500 ms later on a Handler bound to the calling thread's Looper.
	 */
	public void autoRefresh(){
		mPageIndex=1;
		if(mEvent!=null){
			mState=Refreshing;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setRefreshing();
				}
			}, 500);
		}
	}
	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (listAdapter instanceof V1Adapter) {
			@SuppressWarnings("rawtypes")
			V1Adapter v1Adapter = (V1Adapter) listAdapter;
			// The adapter receives the inner ListView through bindTo rather than being attached
			// here.
			v1Adapter.bindTo(super.getRefreshableView());
		} else {
			super.getRefreshableView().setAdapter(listAdapter);
		}
	}

	public void setRefreshEvent(final WInterface.RefreshEvent _Event) {
		mEvent = _Event;
		// Mode.BOTH lets the list be pulled from the top and from the bottom, and scrolling stays
		// enabled while a request runs.
		super.setMode(Mode.BOTH);
		super.setScrollingWhileRefreshingEnabled(true);
		super.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;
				mState = Refreshing;
				mEvent.onRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mState = LoadMoreing;
				mEvent.onLoadMore();
			}
		});
	}
	public int getPageCount(){
		// Rounds up: 24 records at 12 per page give 2 pages and 25 give 3. A page size of zero
		// throws ArithmeticException.
		int pageCount=mRecordCount/mPageSize+(mRecordCount%mPageSize==0?0:1);
		return pageCount;
		
	}
	public boolean isPageLast(int recordCount,String ...say){
		mRecordCount=recordCount;
		int pageCount=getPageCount();
		Boolean isPageLast = false;
		// The page advances only while the index has not passed the page count. The say arguments
		// are never read.
		if(mPageIndex>pageCount){
			isPageLast=true;
		}else{
			mPageIndex++;
		}
		return isPageLast;
	}
	public void notifyPullableSucceed() {
		mState=None;
		super.onRefreshComplete();
	}
	public void notifyPullableFail() {
		mState=None;
		super.onRefreshComplete();
	}
}
