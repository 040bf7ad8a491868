/*
 * Adds pull-down refresh and pull-up or automatic load-more to a grid, plus paging bookkeeping.
 * dispatchTouchEvent measures how far the finger has dragged from where it went down. It moves the
 * header or footer StatusView by changing its padding and sets that view's status. On release, a
 * Willrefresh status starts doRefresh or doLoadMore, which call the OnRefreshListener. onScroll
 * keeps ITEM_STATE at top, bottom or neither, and that state decides which drags count and when
 * the bottom load fires. The owner calls isPageLast(totalRecords) and then setDone when data
 * arrives, which resets both status views.
 */
package Fast.View;

import Fast.Adapter.V1Adapter;

import android.content.Context;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The refresh StatusView is added in the constructor, so it is always the first header, and the
 * load-more StatusView is always the first footer.
 */
public class MyGridViewV1 extends MyHeaderFooterGridView implements AbsListView.OnScrollListener {
    private final String TAG = "MyGridViewV1";
    /**
     * Holds the headers added through this class, compared by identity, so the same view is never
     * added twice; removeHeaderView drops entries from it.
     */
    private ArrayList<View> mHeaderViewInfos = new ArrayList<View>();
    /**
     * Milliseconds that setDone waits before the header text leaves the Done state.
     */
    private final int REFRESH_DURATION = 3000;
    /**
     * pageIndex starts at 1 and doRefresh sets it back to 1. pageCount stays 0 until
     * isPageLast(int) computes it, so isPageLast() is true at first because 1 > 0.
     */
    private int pageSize = 12;
    private int pageIndex = 1;
    private int pageCount = 0;
    private Context context;
    private OnRefreshListener onRefreshListener;
    private Scroller mScroller;
    private StatusView refreshView;
    private StatusView moreView;

    private static final int ITEM_FLAG_FIRST = 1;
    private static final int ITEM_FLAG_LAST = -1;
    private static final int ITEM_FLAG_NONE = 0;
    /**
     * FIRST while item 0 (the refresh header) is the first one visible, LAST while the visible
     * range reaches the last item, NONE otherwise; it starts as FIRST.
     */
    private int ITEM_STATE = ITEM_FLAG_FIRST;

    private float xLast; // 滑动中2个点之间的xy坐标
    private float yLast;
    /**
     * Absolute movement summed over one gesture; set back to zero on ACTION_DOWN.
     */
    private float yDistance; // 滑动的距离
    private float xDistance;

    /**
     * -1 means no gesture is active. Moves are only acted on while downY > 0, so a press exactly
     * at y = 0 is ignored as well.
     */
    private int downY = -1; //Y方向按下的坐标值（第一点）
    /**
     * A drag must reach 1.5 times the status view's measured height, for example 90px when the
     * height is 60, to switch to Willrefresh.
     */
    private final float minTimesToRefresh = 1.5f;

    private Mode doMode = Mode.Both;
    /**
     * Automatic load-more at the bottom is off until setDoLoadMoreWhenBottom(true) is called.
     */
    private boolean doLoadMoreWhenBottom = false;
    /**
     * Set by setDoRefreshing so doRefresh shows the header even in Disabled mode; doneRefresh
     * clears it only in Disabled mode.
     */
    boolean isRefreshing = false;

    public MyGridViewV1(Context context) {
        super(context);
        initThis(context);
    }

    public MyGridViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MyGridViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThis(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A V1Adapter is bound to this grid for item clicks before the base class receives it.
        if (adapter instanceof V1Adapter) {
            V1Adapter<?> v1Adapter = (V1Adapter<?>) adapter;
            v1Adapter.bindToItemClick(this);
        }
        super.setAdapter(adapter);
    }

    public void setEmptyView(int resid) {
        setEmptyView(View.inflate(context, resid, null));
    }

    public void setEmptyView(String text) {
        TextView emptyView = new TextView(context);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setEmptyView(emptyView);
    }

    @Override
    public void setEmptyView(View emptyView) {
        // The view starts GONE so the base class can toggle it. It is inserted at index 0 of this
        // grid's parent, so the grid must already sit inside a ViewGroup.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) super.getParent()).addView(emptyView, 0);
        super.setEmptyView(emptyView);
    }

    @Override
    public void addHeaderView(View v) {
        // Headers added with one argument are not selectable and carry no data.
        addHeaderView(v, null, false);
    }

    @Override
    public void addHeaderView(View head, Object data, boolean isSelectable) {
        if (head == null) {
            return;
        }

        // An identity match in the tracking list makes a repeated add a no-op.
        if (isHeaderView(head, mHeaderViewInfos)) {
            return;
        }

        boolean isRemove = false;
        // A view that still has a parent is detached first.
        if (head.getParent() instanceof ViewGroup) {
            ((ViewGroup) head.getParent()).removeView(head);
            isRemove = true;
        }

        if (isRemove) {
            // Only a detached view gets new AbsListView params. A positive height is kept (200
            // stays 200); WRAP_CONTENT or MATCH_PARENT becomes MATCH_PARENT. A view with no parent
            // keeps the params it already has.
            int h = head.getLayoutParams().height > 0 ? head.getLayoutParams().height : AbsListView.LayoutParams.MATCH_PARENT;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
            head.setLayoutParams(params);
        }
        mHeaderViewInfos.add(head);
        super.addHeaderView(head, data, isSelectable);
    }

    @Override
    public boolean removeHeaderView(View v) {
        int len = mHeaderViewInfos.size();
        boolean result = false;
        // With nothing tracked, the base class is never asked and false is returned.
        if (len > 0) {
            result = false;
            // Returns true only when the base class actually removed the view. The tracking entry
            // is dropped either way.
            if (super.removeHeaderView(v)) {
                result = true;
            }
            removeFixedViewInfo(v, mHeaderViewInfos);
        }
        return result;
    }

    /**
     * Removes only the first identity match.
     */
    private void removeFixedViewInfo(View v, ArrayList<View> where) {
        int len = where.size();
        for (int i = 0; i < len; ++i) {
            if (where.get(i) == v) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * Compares with ==, not equals, so only the same instance counts.
     */
    private boolean isHeaderView(View v, ArrayList<View> where) {
        int len = where.size();
        boolean result;
        for (int i = 0; i < len; ++i) {
            if (where.get(i) == v) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    private void initThis(Context context) {
        this.context = context;
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registering this class as its own scroll listener is what keeps ITEM_STATE up to date.
        super.setOnScrollListener(this);
        refreshView = new StatusView(context);
        moreView = new StatusView(context);

        // The five texts are, in parameter order, for Normal, Willrefresh, Refreshing, Done and
        // NoMore.
        refreshView.setStatusStrings("下拉刷新", "松开刷新", "正在刷新", "刷新完成", "暂无数据");
        moreView.setStatusStrings("加载更多", "松开加载", "正在加载", "加载完成", "没有更多了");

        // The type decides which edge hide() collapses.
        refreshView.setStatueType(StatueType.refresh);
        moreView.setStatueType(StatueType.loadmore);

        addHeaderView(refreshView, null, false);
        addFooterView(moreView, null, false);
        // Both calls set Normal and hide. Field initializers have already run, so doMode is Both
        // here: the header collapses and the footer stays at padding 0.
        doneRefresh(DoneStatus.init);
        doneLoadMore(DoneStatus.init);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setDoRefreshing() {
        // Collapses the footer first. The Handler is tied to the calling thread's Looper, so this
        // must be called from a thread that has one, such as the UI thread.
        this.moreView.setPadding(0, 0, 0, moreView.height * -1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                doRefresh();
            }
        }, 500);

    }

    public void setDoLoadMoreWhenBottom(boolean flag) {
        doLoadMoreWhenBottom = flag;
    }

    public void setDoMode(Mode mode) {
        doMode = mode;
        // Switching back out of Disabled does not show the footer again here.
        if (Mode.Disabled == doMode) {
            moreView.hide();
        }
    }

    @Override
    synchronized public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { //firstVisibleItem:当前第一个可见的Item的position，visibleItemCount：当前可见项的总数，totalItemCount：包含页脚的总数
        log("%d %d %d", firstVisibleItem, visibleItemCount, totalItemCount);
        // Example: first=0 gives FIRST; first=10, visible=8, total=18 gives LAST.
        if (firstVisibleItem == 0) {
            ITEM_STATE = ITEM_FLAG_FIRST;
        } else if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
            if (ITEM_STATE != ITEM_FLAG_LAST) { //不致于重复执行Load
                ITEM_STATE = ITEM_FLAG_LAST;
                // The load fires only when the mode is not Disabled, more pages remain, bottom
                // loading is enabled, a listener is set and the footer is not already loading. In
                // OnlyRefresh mode doLoadMore then only hides the footer.
                if ((Mode.Disabled != doMode) && (!isPageLast()) && doLoadMoreWhenBottom && (onRefreshListener != null) && (moreView.getRefreshStatus() != RefreshStatus.Refreshing)) {
                    doLoadMore();
                }
            }
        } else if (firstVisibleItem + visibleItemCount != totalItemCount) {
            ITEM_STATE = ITEM_FLAG_NONE;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // DOWN records the start point. MOVE drives the header or footer drag. UP commits or
        // collapses. Every event except a swallowed horizontal move is passed to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                yDistance = xDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = event.getX();
                final float curY = event.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Once summed x movement exceeds summed y by at least 100px (for example x 150, y
                // 30), each such move returns without reaching super, so the grid does not scroll
                // on it.
                if ((xDistance > yDistance) && (xDistance - yDistance >= maxDistance)) {
                    // 不合法的操作  左右
                    return true;
                }

                int nowY = (int) event.getY();
                // A positive offset means the finger has moved down from its start; a negative one
                // means up.
                int offset = nowY - downY;
                if ((offset > 0) && (downY > 0) && (ITEM_STATE == ITEM_FLAG_FIRST)) {
                    // Keeps the grid pinned to the top while the header is pulled.
                    setSelection(0);
                    switch (doMode) {
                        case Disabled:
                            refreshView.setRefreshStatus(RefreshStatus.None);
                            break;
                        default:
                            // Only Normal and Willrefresh change during a drag; Refreshing, Done
                            // and NoMore are left as they are.
                            switch (refreshView.getRefreshStatus()) {
                                case Normal:
                                case Willrefresh:
                                    if (offset >= minTimesToRefresh * refreshView.height) {
                                        refreshView.setRefreshStatus(RefreshStatus.Willrefresh);
                                    } else {
                                        refreshView.setRefreshStatus(RefreshStatus.Normal);
                                    }
                                    break;
                            }

                            break;
                    }
                    // Top padding = offset - height. With height 60, offset 0 gives -60 (hidden),
                    // 60 gives 0 (fully shown) and 90 gives 30 of extra space.
                    refreshView.setPadding(0, (refreshView.height - offset) * -1, 0, 0);
                } else if ((offset < 0) && (downY > 0) && (ITEM_STATE == ITEM_FLAG_LAST)) {
                    // Keeps the grid pinned to the end while the footer is pulled.
                    setSelection(getCount());
                    switch (doMode) {
                        case Disabled:
                            moreView.setRefreshStatus(RefreshStatus.None);
                            break;
                        default:
                            switch (moreView.getRefreshStatus()) {
                                case Normal:
                                case Willrefresh:
                                    // With height 60, an offset of -90 or less reaches
                                    // Willrefresh.
                                    if (offset <= minTimesToRefresh * -1 * moreView.height) {
                                        moreView.setRefreshStatus(RefreshStatus.Willrefresh);
                                    } else {
                                        moreView.setRefreshStatus(RefreshStatus.Normal);
                                    }
                                    break;
                            }
                            break;
                    }
                    // Bottom padding = -(height + offset). With height 60, offset -90 gives 30 and
                    // offset -10 gives -50.
                    moreView.setPadding(0, 0, 0, (moreView.height + offset) * -1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing ends the gesture, so moves without a new DOWN are ignored.
                downY = -1;
                switch (refreshView.getRefreshStatus()) {
                    // A pull past the threshold starts the refresh. A refresh in progress stays
                    // fully shown. Every other state collapses.
                    case Willrefresh:
                        doRefresh();
                        break;
                    case Refreshing:
                        refreshView.show();
                        break;
                    case None:
                    case Normal:
                    case Done:
                        refreshView.hide();
                        break;
                }

                switch (moreView.getRefreshStatus()) {
                    case Willrefresh:
                        doLoadMore();
                        break;
                    case Refreshing:
                        moreView.show();
                        break;
                    case None:
                    case NoMore:
                    case Normal:
                    case Done:
                        // hide() collapses the footer only in Disabled mode; otherwise it stays at
                        // padding 0.
                        moreView.hide();
                        break;
                    default:
                        break;
                }
                break;
        }
        super.dispatchTouchEvent(event);
        // Always reports the event as handled.
        return true;
    }

    /**
     * Pixels by which horizontal movement must exceed vertical movement before a move is
     * swallowed.
     */
    private final float maxDistance = 100.0f;

    private void doRefresh() {
        // In Disabled mode the header shows only for a refresh started by setDoRefreshing. In
        // OnlyRefresh and Both it always shows. OnlyLoadMore falls to default and only hides.
        switch (doMode) {
            case OnlyRefresh:
            case Both:
            case Disabled:
                if (isRefreshing && (doMode == Mode.Disabled)) {
                    refreshView.show();
                } else if (!isRefreshing && doMode == Mode.Disabled) {
                    refreshView.hide();
                } else {
                    refreshView.show();
                }
                // show and hide change only padding, so this checks the view's own visibility
                // flag. pageIndex goes back to 1 before the listener reloads the first page.
                if ((onRefreshListener != null) && (refreshView.getVisibility() == View.VISIBLE)) {
                    refreshView.setRefreshStatus(RefreshStatus.Refreshing);
                    pageIndex = 1;
                    onRefreshListener.onRefresh();
                }
                break;
            default:
                refreshView.hide();
                break;
        }
    }

    private void doLoadMore() {
        switch (doMode) {
            case OnlyLoadMore:
            case Both:
                // Refreshing is set before the callback, so onScroll's guard blocks repeat loads
                // until setDone.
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

    private void doneRefresh(DoneStatus done) {
        switch (done) {
            case init:
                refreshView.setRefreshStatus(RefreshStatus.Normal);
                break;
            // The header shows Done at once. After 3000ms its text becomes Willrefresh if its top
            // padding is still above 0 from a pull, otherwise Normal.
            case process:
                refreshView.setRefreshStatus(RefreshStatus.Done);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView.getPaddingTop() > 0) {
                            refreshView.setRefreshStatus(RefreshStatus.Willrefresh);
                        } else {
                            refreshView.setRefreshStatus(RefreshStatus.Normal);
                        }
                    }
                }, REFRESH_DURATION);
                break;
        }

        if ((Mode.Disabled == doMode) && isRefreshing) {
            isRefreshing = false;
        }
        // The header collapses right away in both cases.
        refreshView.hide();
    }

    private void doneLoadMore(DoneStatus done) {
        switch (done) {
            case init:
                moreView.setRefreshStatus(RefreshStatus.Normal);
                break;
            case process:
                // Reads the pageCount set by isPageLast(int), so that should be called before
                // setDone. On the last page the footer shows NoMore and stops responding to
                // clicks; otherwise a click loads the next page.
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
        }
        moreView.hide();
    }

    /**
     * Called by the owner when a refresh or load finishes; it resets both status views.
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

    public enum Mode {
        OnlyRefresh, OnlyLoadMore, Both, Disabled
    }

    public RefreshStatus getRefreshStatus() {
        return refreshView.getRefreshStatus();
    }

    public RefreshStatus getMoreStatus() {
        return moreView.getRefreshStatus();
    }

    /**
     * init is used during construction and process after data arrives.
     */
    enum DoneStatus {
        init, process
    }

    /**
     * None is shown when dragging in Disabled mode, Willrefresh once past the threshold, and
     * NoMore only on the footer after the last page.
     */
    enum RefreshStatus {
        None, Normal, Willrefresh, Refreshing, Done, NoMore
    }

    enum StatueType {
        refresh, loadmore
    }

    public boolean isRefresh() {
        return refreshView.getRefreshStatus() == RefreshStatus.Refreshing;
    }

    public boolean isLoadMore() {
        return moreView.getRefreshStatus() == RefreshStatus.Refreshing;
    }

    /**
     * onRefresh fires on a pull-down release or after setDoRefreshing. onLoadMore fires on a
     * pull-up release, on automatic bottom loading, or on a footer click.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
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

    public boolean isPageLast() {
        return pageIndex > pageCount;
    }

    /**
     * pageCount is rounded up, for example 30 records at 12 per page gives 3 pages. While
     * pageIndex <= pageCount it advances pageIndex and returns false: from 1 to 2, and later from
     * 3 to 4. The next call returns true. With 0 records, pageIndex 1 returns true at once.
     * pageSize must be nonzero, or integer division throws ArithmeticException.
     */
    public boolean isPageLast(int totalRecords, String... force) {
        pageCount = (totalRecords / pageSize) + ((totalRecords % pageSize == 0) ? 0 : 1); //不足一页的余数单独算作一页
        if (pageIndex <= pageCount) { //未到最后页逻辑
            pageIndex++;
            return false;
        }
        return true;
    }

    /**
     * A horizontal spinner and label. Its height is measured once and used for the drag thresholds
     * and the hiding padding.
     */
    class StatusView extends LinearLayout {
        public int height;
        public int width;

        private ProgressBar progressBar = null;
        private TextView textView = null;

        private RefreshStatus refreshStatus = RefreshStatus.None;

        private String normalString = "下拉刷新";
        private String willrefreshString = "松开刷新";
        private String refreshingString = "正在刷新";
        private String doneString = "刷新完成";

        private String nomoreString = "没有更多了";
        private String noneString = "";

        private StatueType statueType = StatueType.refresh;


        public StatusView(Context context) {
            super(context);
            initThis(context);
        }

        public StatusView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initThis(context);
        }

        private void initThis(Context context) {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);

            progressBar = new ProgressBar(context);
            // These sizes are raw pixels.
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(35, 35));
            textView = new TextView(context);
            textView.setPadding(5, 10, 0, 10);

            addView(progressBar);
            addView(textView);
            int w = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            // Measured with no constraints before any text is set and while the spinner is still
            // visible, so height includes the 35px spinner and the text padding.
            measure(w, h);
            this.height = getMeasuredHeight();
            this.width = getMeasuredWidth();
            // The status starts as None, so this first change passes setRefreshStatus's guard and
            // applies the text and spinner.
            setRefreshStatus(RefreshStatus.Normal);
        }

        public RefreshStatus getRefreshStatus() {
            return refreshStatus;
        }

        public void setRefreshStatus(RefreshStatus refreshStatus) {
            // Setting the same status again does nothing; the spinner shows only while Refreshing.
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

        private void refreshStatusString() {
            switch (refreshStatus) {
                case None:
                    textView.setText(noneString);
                    break;
                case Normal:
                    textView.setText(normalString);
                    // Returning to Normal also sets the spinner's progress back to 0.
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

        public void setStatusStrings(String normalString, String willrefreshString, String refreshingString, String doneString, String nomoreString) {
            this.normalString = normalString;
            this.willrefreshString = willrefreshString;
            this.refreshingString = refreshingString;
            this.doneString = doneString;
            this.nomoreString = nomoreString;
            // The current status's text is applied again at once, so new strings show without a
            // status change.
            refreshStatusString();
        }

        public void show() {
            setPadding(0, 0, 0, 0);
        }

        /**
         * The header collapses with a negative top padding equal to its height. The footer
         * collapses only in Disabled mode, read from the grid's doMode, and otherwise stays fully
         * shown.
         */
        public void hide() {
            switch (statueType) {
                case refresh:
                    setPadding(0, height * -1, 0, 0);
                    break;
                case loadmore:
                    if (doMode == Mode.Disabled) {
                        setPadding(0, 0, 0, height * -1);
                    } else {
                        setPadding(0, 0, 0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * msg must be non-null because toString is called on it.
     */
    private void log(Object msg) {
        log("%s", msg.toString());
    }

    private void log(String format, Object... agrs) {
        Log.i(TAG, String.format(format, agrs));
    }
}
