/*
 * Wraps the library's pull-to-refresh GridView with paging state: page size, page index and record
 * count, plus a mode flag that marks the running request as a refresh or a load-more.
 * setRefreshEvent enables pulling at both ends and routes pull-down to onRefresh and pull-up to
 * onLoadMore. The caller then reports the total through isPageLast and ends the request with
 * notifyPullableSucceed or notifyPullableFail, which clear the mode and close the library's
 * refresh indicator.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.View.PullToRefresh.WInterface;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshGridView extends
		com.handmark.pulltorefresh.library.PullToRefreshGridView {
	private final int None=0;
	private final int Refreshing=1;//下拉刷新
	private final int LoadMoreing=2;//上拉刷新后加载更多
    
	/**
	 * Holds None, Refreshing or LoadMoreing, and is read only by isRefresh and isLoadMore.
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
	 * Resets to page 1. Without a registered event nothing else happens. The Handler binds to the
	 * calling thread's Looper, so this must be called from a thread that has one.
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
	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override

	public void setAdapter(ListAdapter listAdapter) {
		// A V1Adapter is given the inner GridView through bindTo instead of being set as its
		// adapter here.
		if (listAdapter instanceof V1Adapter) {
			@SuppressWarnings("rawtypes")
			V1Adapter v1Adapter = (V1Adapter) listAdapter;
			v1Adapter.bindTo(super.getRefreshableView());
		} else {
			super.getRefreshableView().setAdapter(listAdapter);
		}
	}

	public void setRefreshEvent(final WInterface.RefreshEvent _Event) {
		mEvent = _Event;
		super.setMode(Mode.BOTH);
		super.setScrollingWhileRefreshingEnabled(true);
		super.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				mPageIndex = 1;
				mState = Refreshing;
				mEvent.onRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Load-more keeps the current page index, which isPageLast advances.
				mState = LoadMoreing;
				mEvent.onLoadMore();
			}
		});
	}
	public int getPageCount(){
		// Ceiling division: 25 records at 12 per page give 2 + 1 = 3 pages. A page size of 0
		// throws ArithmeticException.
		int pageCount=mRecordCount/mPageSize+(mRecordCount%mPageSize==0?0:1);
		return pageCount;
		
	}
	public boolean isPageLast(int recordCount,String ...say){
		mRecordCount=recordCount;
		int pageCount=getPageCount();
		Boolean isPageLast = false;
		// With 25 records and page index 3, 3 > 3 is false, so the index moves to 4 and false is
		// returned; only the following call returns true. The say arguments are never read.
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
