/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer, both inner StatusView
 * instances shown and hidden through padding. dispatchTouchEvent tracks each drag, moves the
 * header or footer, and on release calls doRefresh or doLoadMore, which notify the
 * OnRefreshListener. The listener must then call setDone to reset both views. onScroll keeps
 * ITEM_STATE at top, bottom or middle, and the touch code reads it to decide which edge is being
 * pulled. pageIndex and pageCount are advanced by isPageLast(int) and reset to page 1 on refresh.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;
import Fast.Helper.TimerHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * ListView控件 分页 头部刷新 底部加载更多 使用为 <br/>
 * <Fast.View.MyListViewV1 android:id="@+id/list" android:layout_width="match_parent"
 * android:layout_height="match_parent" android:divider="@null" />
 */
public class MyListViewV1 extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Stays null until setOnRefreshListener is called; doRefresh, doLoadMore and onScroll check
	 * for null before calling it.
	 */
	private OnRefreshListener onRefreshListener;

	/**
	 * refreshView is the first header and moreView the footer; each is hidden by a negative
	 * padding equal to its measured height.
	 */
	private StatusView refreshView, moreView;

	private Context context;

	private final String TAG = "MyListViewV1";

	/**
	 * Headers added through this class, compared by identity; refreshView is added here in
	 * initThis, so getHeaderViewCount counts it too.
	 */
	private  ArrayList<View>  mHeaderViewInfos = new ArrayList<View>();
	
	private Scroller mScroller;

	/**
	 * Milliseconds that doneRefresh waits before moving the header out of the Done state.
	 */
	private final int REFRESH_DURATION = 3000;

	/**
	 * pageIndex is the next page to request. pageCount stays 0 until isPageLast(int) computes it,
	 * so isPageLast() is true at first (1 > 0) and onScroll will not auto-load.
	 */
	private int pageSize = 12, pageIndex = 1, pageCount = 0;

	/**
	 * Holds one of the ITEM_FLAG values, written only by onScroll: 1 at top, -1 when the last item
	 * has come into view, 0 in between.
	 */
	private int ITEM_STATE = 1;
	
	/**
	 * -1 means no press is in progress; the move handling needs downY > 0.
	 */
	private int downY = -1;
	
	private static final int ITEM_FLAG_FIRST = 1;
	
	private static final int ITEM_FLAG_NONE = 0;
	
	private static final int ITEM_FLAG_LAST = -1;
	
	/**
	 * A pull must reach 1.5 times the StatusView height, for example 60px for a 40px view, before
	 * release triggers the action.
	 */
	private final float minTimesToRefresh = 1.5F;
	
	private Mode doMode = Mode.Both;

	private boolean doLoadMoreWhenBottom = false;
	
	boolean isRefreshing = false;

	/**
	 * Absolute movement summed over the current gesture, plus the last pointer position used to
	 * compute each step.
	 */
	private float xDistance, yDistance, xLast, yLast;

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A V1Adapter is given this list through bindToItemClick before the adapter is attached.
		if (adapter instanceof V1Adapter) {
			@SuppressWarnings("rawtypes")
			V1Adapter v1adapter = (V1Adapter) adapter;
			v1adapter.bindToItemClick(MyListViewV1.this);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 使用布局资源设置空数据视图
	 */
	public void setEmptyView(int resid) {
		// Inflated with no parent; setEmptyView(View) then gives it full-size layout params.
		View view = View.inflate(context, resid, null);
		setEmptyView(view);
	}

	/**
	 * 设置空数据时的默认信息
	 * 
	 * @param text
	 *            显示的文字
	 */
	public void setEmptyView(String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setEmptyView(textView);
	}

	/**
	 * 设置空数据视图 <br/>
	 * 
	 * @param v
	 *            View
	 * @see ListView#setEmptyView(View)
	 */
	public void setEmptyView(View v) {
		// 设置ListView的EmptyView占满屏幕
		v.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		v.setVisibility(View.GONE);
		// The list must already have a parent ViewGroup. The empty view is inserted as that
		// parent's first child, starts GONE, and is then registered with ListView.
		ViewGroup vg = (ViewGroup) super.getParent();
		vg.addView(v, 0);
		super.setEmptyView(v);
	}
	
	/**
     * 返回列表的头单元数量
     * 
     * @return 头单元数量
     */
    public int getHeaderViewCount() 
    {
        return mHeaderViewInfos.size();
    }

	/**
	 * 添加标题 <br/>
	 * @param v View
	 */
	public void addHeaderView(View v)
	{
		addHeaderView(v, null, false);
	}

	/**
	 * 添加指定的固定标题视图
	 * 
	 * @param v
	 *            视图
	 * @param data
	 *            传递给事件的对象
	 * @param isSelectable
	 *            是否可选择
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) 
	{
		if(v != null)
		{
			// Identity check, so the same view is never added twice.
			boolean isAdd = !isHeaderView(v, mHeaderViewInfos);
			if(isAdd)
			{
				boolean isRemove = false;
				// A View can have only one parent, so it is detached first. It then gets
				// AbsListView params that keep a positive fixed height, for example 200 stays 200,
				// while WRAP_CONTENT (-2) becomes MATCH_PARENT.
				if(v.getParent() instanceof ViewGroup)
				{
					((ViewGroup)v.getParent()).removeView(v);
					isRemove = true;
				}
				
				if(isRemove)
				{
					int height = v.getLayoutParams().height > 0 ?v.getLayoutParams().height :AbsListView.LayoutParams.MATCH_PARENT;
					
					AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, height);
					v.setLayoutParams(headerLayoutParams);
				}
				
				mHeaderViewInfos.add(v);
				super.addHeaderView(v, data, isSelectable);
			}
		}
	}

	/**
	 * 删除指定的头部单元
	 * 
	 * @param v
	 *            删除的视图
	 * @return 如果视图被删除则返回true；否则返回false
	 */
	public boolean removeHeaderView(View v) 
	{
		boolean removed = false;
		// The return value comes from ListView's own removal, but the local list is pruned either
		// way.
		if (mHeaderViewInfos.size() > 0) 
		{
			removed = false;
			
			if(super.removeHeaderView(v))
			{
				removed = true;
			}
			
			removeFixedViewInfo(v, mHeaderViewInfos);
		}
		return removed;
	}
	

    /**
     * Removes only the first identity match.
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where)
    {
        int len = where.size();
        for (int i = 0; i < len; ++i)
        {
            View view = where.get(i);
            if (view == v) 
            {
            	where.remove(i);
            	break;
            }
        }
    }
    
    private boolean isHeaderView(View v,ArrayList<View> where)
    {
    	 int len = where.size();
         for (int i = 0; i < len; ++i)
         {
             View view = where.get(i);
             if (view == v)  
             {
            	 return true;
             }
         }
         return false;
    }

	/**
	 * Creates both status views and adds them as header and footer, then puts each in Normal and
	 * its hidden position. AbsListView keeps a single scroll listener, so a later
	 * setOnScrollListener call replaces this one and ITEM_STATE stops updating.
	 */
	private void initThis(Context context) {
		this.context = context;
		mScroller =  new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);

		refreshView = new StatusView(context);
		moreView = new StatusView(context);

		refreshView.setStatusStrings("下拉刷新", "松开刷新", "正在刷新","刷新完成", "暂无数据");
		moreView.setStatusStrings("加载更多", "松开加载", "正在加载", "加载完成", "没有更多了");
		
		refreshView.setStatueType(StatueType.refresh);
		moreView.setStatueType(StatueType.loadmore);

		addHeaderView(refreshView, null, false);
		addFooterView(moreView, null, false);
		
		//完成操作
		doneRefresh(DoneStatus.init);
		doneLoadMore(DoneStatus.init);
		
		//去除 分隔线
		this.setHeaderDividersEnabled(false);
		this.setDividerHeight(0);
		this.setFooterDividersEnabled(false);
	}

	public MyListViewV1(Context context) {
		super(context);
		initThis(context);
	}

	public MyListViewV1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyListViewV1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}
	
	public void setDoRefreshing()
	{
		// Hides the footer right away. After 500 ms, posted through a Handler on the calling
		// thread's Looper, sets isRefreshing so that doRefresh shows the header even in Disabled
		// mode.
		moreView.setPadding(0, 0, 0, moreView.height * -1);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefreshing = true;
				doRefresh();
			}
		}, 500);
	}

	/** 是否在底部请求数据时执行刷新 */
	public void setDoLoadMoreWhenBottom(boolean flag) {
		doLoadMoreWhenBottom = flag;
	}

	/** 设置特定的刷新执行 */
	public void setDoMode(Mode mode) {
		this.doMode = mode;

		// In Disabled mode, StatusView.hide collapses the footer instead of leaving it visible.
		if (Mode.Disabled == doMode) {
			moreView.hide();
		}
	}

	/**
	 * 滚动时触发事件
	 * 
	 * @param view
	 *            视图
	 * @param firstVisibleItem
	 *            第一个可视项
	 * @param visibleItemCount
	 *            可视项数量
	 * @param totalItemCount
	 *            总项数量 <br/>
	 * @see AbsListView.OnScrollListener#onScroll(AbsListView, int, int, int)
	 */
	@Override
	synchronized public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		log("%d %d %d", firstVisibleItem, visibleItemCount, totalItemCount);
		
		// Reaching item 0 takes precedence. A list whose items all fit on screen (for example 5
		// items, first 0) stays at top and never auto-loads. The ITEM_STATE != -1 test fires the
		// bottom branch only once per arrival.
		if (firstVisibleItem == 0) {
			ITEM_STATE = 1;
		} else if (firstVisibleItem + visibleItemCount == totalItemCount
				&& ITEM_STATE != -1) {
			ITEM_STATE = -1;
			
			if (Mode.Disabled != doMode && !isPageLast()) {
				// Auto-load also needs the flag, a listener and a footer that is not already
				// Refreshing, so repeated scroll events do not start overlapping loads.
				if (doLoadMoreWhenBottom && onRefreshListener != null && moreView.getRefreshStatus() != RefreshStatus.Refreshing) {
					doLoadMore();
				}
			}
		}  else if (firstVisibleItem + visibleItemCount != totalItemCount){
			ITEM_STATE = 0;
		}
	}

	/**
	 * 滚动状态触发事件
	 * 
	 * @param scrollState
	 *            MyListViewV1的状态类型
	 * @see AbsListView.OnScrollListener#onScrollStateChanged(AbsListView, int) <br/>
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts a gesture: records the press height and clears the accumulated distances.
			downY = (int) ev.getY();

			yDistance = xDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// On release, Willrefresh starts the action, Refreshing stays fully shown, and every
			// other state slides back to its hidden position. The ListView still receives the up
			// event.
			downY = -1;
			switch (refreshView.getRefreshStatus()) {
			case None:
			case Normal:
			case Done:
				refreshView.hide();
				break;
			case Willrefresh:
				doRefresh();
				break;
			case Refreshing:
				refreshView.show();
				break;
			}

			switch (moreView.getRefreshStatus()) {
			case None:
			case Normal:
			case Done:
			case NoMore:
				moreView.hide();
				break;
			case Willrefresh:
				doLoadMore();
				break;
			case Refreshing:
				moreView.show();
				break;
			}

			super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:

			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// A mainly horizontal drag is swallowed before it reaches ListView, so the list does
			// not scroll. For example x 150 and y 30 differ by 120, which is at least 100.
			if ((xDistance > yDistance && (xDistance - yDistance) >= maxDistance)  // 横滑
					) 
			{
				return true;
			}

			int nowY = (int) ev.getY();
			int offset = nowY - downY;

			// Pull-down counts only when the finger is below its start point and the list is at
			// the top; downY > 0 excludes the no-press value -1.
			if (offset > 0 && downY > 0 && ITEM_STATE == ITEM_FLAG_FIRST) {
				setSelection(0);
				switch (doMode) {
				case Disabled:
					refreshView.setRefreshStatus(RefreshStatus.None);
					break;
				
				default:
					// Only Normal and Willrefresh are re-evaluated, so an active Refreshing or
					// Done state is not overwritten by dragging.
					switch (refreshView.getRefreshStatus()) {
						case Normal:
						case Willrefresh:
							if (offset >= refreshView.height * minTimesToRefresh) {
								refreshView.setRefreshStatus(RefreshStatus.Willrefresh);
							} else {
								refreshView.setRefreshStatus(RefreshStatus.Normal);
							}
							break;
						default:
							break;
					}					
					break;
				}
				
				// Top padding is -(height - offset). With height 40 and offset 10 it is -30, a
				// partly shown header; an offset beyond the height gives positive padding above
				// it.
				refreshView.setPadding(0, (refreshView.height - offset) * -1, 0, 0);

			} else if (offset < 0 && downY > 0 && ITEM_STATE ==  ITEM_FLAG_LAST) {
				// Keeps the footer in view while pulling up.
				setSelection(getCount());
				switch (doMode) {
					case Disabled:
						moreView.setRefreshStatus(RefreshStatus.None);
						break;
					
					default:
						switch (moreView.getRefreshStatus()) {
							case Normal:
							case Willrefresh:
								
								// offset is negative here; with height 40 the footer arms at
								// offset -60 or less.
								if (offset <= -1 * (moreView.height * minTimesToRefresh) ) {
									moreView.setRefreshStatus(RefreshStatus.Willrefresh);
								} else {
									moreView.setRefreshStatus(RefreshStatus.Normal);
								}
								
								break;
							default:
								break;
						}
						
						break;
				}
				// Bottom padding is -(height + offset), so offset -10 with height 40 gives -30.
				moreView.setPadding(0, 0, 0, (moreView.height + offset) * -1);
			}
			break;
		}
		
		// Every event also goes to ListView, and true is returned, so this view always claims the
		// gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	private final float maxDistance = 100F;

	
	private void doRefresh() {
		switch (doMode) {
			case OnlyRefresh:
			case Both:
			case Disabled:
				
				// In Disabled mode the header shows only for a programmatic refresh from
				// setDoRefreshing. OnlyRefresh and Both always show it.
				if (isRefreshing && doMode == Mode.Disabled) {
					refreshView.show();
				} else if(!isRefreshing && doMode == Mode.Disabled) {
					refreshView.hide();
				} else {
					refreshView.show();
				}
				
				// show and hide change padding only, so this test skips the listener just when the
				// View's own visibility is not VISIBLE.
				if (onRefreshListener == null || refreshView.getVisibility() != VISIBLE) {
					break;
				}

				refreshView.setRefreshStatus(RefreshStatus.Refreshing);
				// A refresh restarts paging at the first page before the listener reloads.
				pageIndex = 1;
				onRefreshListener.onRefresh();
				break;
				
			default:
				refreshView.hide();
				break;
		}
	}

	/**
	 * Only OnlyLoadMore and Both start loading; the listener call is skipped when none is set.
	 */
	private void doLoadMore() {
		switch (doMode) {
		case OnlyLoadMore:
		case Both:
			moreView.setRefreshStatus(RefreshStatus.Refreshing);
			moreView.show();
			if (onRefreshListener != null) {
				onRefreshListener.onLoadMore();
			}
			break;
		default:
			moreView.hide();
			break;
		}
	}

	enum DoneStatus {
		init, process
	}

	private void doneRefresh(DoneStatus status) {
		switch (status) {
		case init:
			refreshView.setRefreshStatus(RefreshStatus.Normal);
			break;

		case process:
			refreshView.setRefreshStatus(RefreshStatus.Done);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// After the delay, a header still pulled open (positive top padding) is armed
					// again instead of returning to Normal.
					int top = refreshView.getPaddingTop();
					if (top > 0) {
						refreshView
								.setRefreshStatus(RefreshStatus.Willrefresh);
					} else {
						refreshView.setRefreshStatus(RefreshStatus.Normal);
					}
				}
			}, REFRESH_DURATION);
			break;

		default:
			break;
		}
		
		if (Mode.Disabled == doMode && isRefreshing) {
			isRefreshing = false;
		} 
		
		// The header is collapsed immediately, whatever status was set above.
		refreshView.hide();
	}

	private void doneLoadMore(DoneStatus status) {
		switch (status) {
		case init:
			moreView.setRefreshStatus(RefreshStatus.Normal);
			break;

		case process:
			// On the last page the footer shows NoMore and loses its click handler; otherwise a
			// tap on it loads the next page.
			if (isPageLast()) {
				moreView.setRefreshStatus(RefreshStatus.NoMore);
				moreView.setOnClickListener(null);
			} else {
				moreView.setRefreshStatus(RefreshStatus.Normal);
				moreView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doLoadMore();
					}
				});
			}
			break;

		default:
			break;
		}

		moreView.hide();
	}

	/**
	 * Meant to be called by the listener after onRefresh or onLoadMore; resets both views no
	 * matter which one ran.
	 */
	public void setDone() {
		doneRefresh(DoneStatus.process);
		doneLoadMore(DoneStatus.process);
	}

	@Override
	public void computeScroll() {
		mScroller.computeScrollOffset();

		super.computeScroll();
	}

	enum RefreshStatus {
		None, Normal, Willrefresh, Refreshing, Done, NoMore
	}
	
	enum StatueType
	{
		refresh,
		loadmore
	}

	/** 刷新模式 */
	public enum Mode {
		/** 仅刷新 */
		OnlyRefresh,
		/** 仅加载更多 */
		OnlyLoadMore,
		/** 都可以 */
		Both,
		/** 都不可以 */
		Disabled;
	}

	public interface OnRefreshListener {
		/**
		 * 刷新完成之后请执行
		 * 
		 * @see MyListViewV1#setDone()
		 */
		void onRefresh();

		/**
		 * 加载完成之后请执行
		 * 
		 * @see MyListViewV1#setDone()
		 */
		void onLoadMore();
	}

	class StatusView extends LinearLayout {

		/**
		 * Measured once at construction; hide and the drag thresholds use height.
		 */
		public int height, width;

		private ProgressBar progressBar = null;

		private TextView textView = null;

		private RefreshStatus refreshStatus = RefreshStatus.None;

		private String normalString = "下拉刷新", willrefreshString = "松开刷新",
				refreshingString = "正在刷新", doneString = "刷新完成",
				nomoreString = "没有更多了", noneString = "";
		
		private StatueType statueType = StatueType.refresh;

		private TimerHelper timer = null;
		
		final float BACKSPEED = 0.1F;
		
		/**
		 * Message 1 raises the top padding by BACKSPEED while it is 0 or less, and message 2
		 * lowers it while it stays above -height. The int cast truncates toward zero, so -30 + 0.1
		 * becomes -29. Any other message, or reaching a bound, stops the timer.
		 */
		private Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					float i = getPaddingTop() + BACKSPEED;
					if (i <= 0) {
						setPadding(0, (int) i , 0, 0);
						return false;
					}
					break;
			
				case 2:
					float o = getPaddingTop() - BACKSPEED;
					if (o > (height * -1)) {
						setPadding(0, (int) o, 0, 0);
						return false;
					}
					break;
				}
				
				if (timer != null) {
					timer.stop();
				}
				return false;
			}
		});

		public void setRefreshStatus(RefreshStatus refreshStatus) {
			// Acts only on a change: the spinner is visible only in Refreshing, and the label is
			// refreshed to match.
			if (this.refreshStatus != refreshStatus) {
				this.refreshStatus = refreshStatus;

				if (refreshStatus == RefreshStatus.Refreshing) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}

				refreshStatusString();
				invalidate();
			}
		}
		
		public void setStatueType(StatueType statueType) {
			this.statueType = statueType;
		}

		public RefreshStatus getRefreshStatus() {
			return refreshStatus;
		}

		private void refreshStatusString() {
			switch (refreshStatus) {
			case None:
				textView.setText(noneString);
				break;
			case Normal:
				textView.setText(normalString);
				// Returning to Normal also clears the progress value.
				progressBar.setProgress(0);
				break;
			case Willrefresh:
				textView.setText(willrefreshString);
				break;
			case Refreshing:
				textView.setText(refreshingString);
				break;
			case Done:
				textView.setText(doneString);
				break;
			case NoMore:
				textView.setText(nomoreString);
				break;
			}
		}

		/**
		 * 设置多语言字符串 <br/>
		 * 
		 * @param normal
		 *            普通状态
		 * @param willrefresh
		 *            松开刷新
		 * @param refreshing
		 *            正在刷新
		 * @param done
		 *            刷新完成
		 * @param nomore
		 *            已至最后一页
		 */
		public void setStatusStrings(String normal, String willrefresh,
				String refreshing, String done, String nomore) {
			normalString = normal;
			willrefreshString = willrefresh;
			refreshingString = refreshing;
			doneString = done;
			nomoreString = nomore;

			// Re-applies the label so the new text shows for the current status at once.
			refreshStatusString();
		}

		public StatusView(Context context) {
			super(context);
			initThis(context);
		}

		public StatusView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initThis(context);
		}
		
		private void initTimer()
		{
			if (timer == null) {
				timer = new TimerHelper(1);
				timer.setTimerListener(new TimerHelper.TimerListener() {
					
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				});
			}
		}

		private void initThis(Context context) {
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);

			progressBar = new ProgressBar(context);
			// Lays out a 35x35 px spinner followed by the label.
			progressBar.setLayoutParams(new LinearLayout.LayoutParams(35, 35));

			textView = new TextView(context);
			textView.setPadding(5, 10, 0, 10);

			this.addView(progressBar);
			this.addView(textView);

			// Unspecified specs let the view report its natural size before it is ever laid out.
			int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			this.measure(w, h);

			height = this.getMeasuredHeight();
			width = getMeasuredWidth();

			setRefreshStatus(RefreshStatus.Normal);
			
			initTimer();
		}
		
		public void show()
		{
			setPadding(0, 0, 0, 0);
		}
		
		public void hide()
		{
			// The header collapses through a negative top padding. The footer collapses only in
			// Disabled mode, reading the outer list's doMode, and otherwise stays visible with
			// zero padding.
			switch (statueType) {
				case refresh:
					setPadding(0, height * -1, 0, 0);
					break;
				case loadmore:
					if (doMode == Mode.Disabled) {
						this.setPadding(0, 0, 0, height * -1);
					} else {
						setPadding(0, 0, 0, 0);
					}
					break;
			}
		}
	}

	/**
	 * 判断是否为最后一页
	 */
	public boolean isPageLast() {
		return pageIndex > pageCount;
	}

	/** 在指定Adapter中填充时确定是否最后一页 */
	public boolean isPageLast(int totle, String... adpaterName) {
		boolean isPageLast = false;
		// Rounds up: total 25 with pageSize 12 gives 2 + 1 = 3 pages. pageSize must be nonzero, or
		// the division throws ArithmeticException.
		pageCount = totle / pageSize + (totle % pageSize == 0 ? 0 : 1);

		// Advances pageIndex while pages remain, for example 1 to 2. Once pageIndex exceeds
		// pageCount it returns true without advancing; a total of 0 gives pageCount 0, so it
		// returns true at once.
		if (pageIndex <= pageCount) {
			pageIndex++;
		} else {
			isPageLast = true;
		}
		return isPageLast;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isRefresh() {
		return refreshView.getRefreshStatus() == RefreshStatus.Refreshing;
	}

	public boolean isLoadMore() {
		return moreView.getRefreshStatus() == RefreshStatus.Refreshing;
	}

	public RefreshStatus getRefreshStatus() {
		return refreshView.getRefreshStatus();
	}

	public RefreshStatus getMoreStatus() {
		return moreView.getRefreshStatus();
	}

	/**
	 * Calls toString on the argument, so null is not accepted.
	 */
	private void log(Object log) {
		log("%s", log.toString());
	}

	private void log(String format, Object... objects) {
		Log.i(TAG, String.format(format, objects));
	}
}
