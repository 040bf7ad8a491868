/*
 * The adapter position current decides what is shown. loadViews() rebuilds the children around it,
 * onLayout() places them side by side one width apart, and scrollX shows the child at current.
 * Drags and snapTo() only move scrollX; a page change is committed when the snap animation ends.
 * target holds the page a snap is heading for, or -1 when no snap runs.
 */
package Fast.View.Flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Horizontal pager over an adapter, one page wide. Only the shown page and its two neighbours are
 * built, so an endless adapter (getCount() == Integer.MAX_VALUE) pages on without end. A drag or
 * the auto-flow timer moves to the next or previous page; the switch listener and the indicator
 * are told of each new page, and a tap on a page is an item click.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any data change rebuilds the pages and clamps current to the new count.
			loadViews();
		}
	};
	/** Adapter position of the page shown. */
	private int current = 0;
	/** Adapter position of the first built page (child 0). */
	private int firstLoaded = 0;
	private int sideBuffer = 0;
	private FlowIndicator indicator;
	private ViewSwitchListener switchListener;
	private long timeSpan = 3000;
	private boolean autoFlow = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flowNext = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && current + 1 < adapter.getCount()) {
				snapTo(current + 1);
			}
			// Reposts itself even on the last page, so it keeps ticking until stopAutoFlowTimer(),
			// a touch or detaching removes it.
			handler.postDelayed(this, timeSpan);
		}
	};
	private ValueAnimator snap;
	private int target = -1;
	private float downX;
	private int downScroll;
	private boolean dragging = false;

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		current = 0;
		loadViews();
	}

	@Override
	public View getSelectedView() {
		int index = current - firstLoaded;
		// The index is 0 when current is the first item and 1 otherwise, because the page before
		// current is built whenever one exists.
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		// Cancelling the snap and clearing target stops its end handler from overwriting the new
		// page.
		if (snap != null) {
			snap.cancel();
		}
		target = -1;
		loadViews();
		notifySwitched();
	}

	public int getSelectedItemPosition() {
		return current;
	}

	/** The number of real elements that the indicator shows: the side buffer, or the adapter's count. */
	public void setSideBuffer(int buffer) {
		sideBuffer = buffer;
		if (indicator != null) {
			((View) indicator).requestLayout();
		}
	}

	public int getViewsCount() {
		return sideBuffer > 0 ? sideBuffer : (adapter == null ? 0 : adapter.getCount());
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	/** Time between two automatic page moves, in milliseconds. */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(flowNext);
		handler.postDelayed(flowNext, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowNext);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(flowNext);
	}

	/** Builds the shown page and its neighbours again, reusing the pages already built. */
	private void loadViews() {
		ArrayList<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		// The InLayout variants skip a layout request for each child; a single requestLayout()
		// follows at the end.
		removeAllViewsInLayout();
		if (adapter == null || adapter.getCount() == 0) {
			requestLayout();
			return;
		}
		// Example: with current 5 of 10, items 4, 5 and 6 are built and the scroll is one width;
		// with current 0, items 0 and 1 are built and the scroll is 0.
		current = Math.min(current, adapter.getCount() - 1);
		firstLoaded = Math.max(0, current - 1);
		int last = Math.min(adapter.getCount() - 1, current + 1);
		// Old children are passed back as convertView, in order, only when the adapter has a
		// single view type, so a view is never reused for a different type.
		boolean reuse = adapter.getViewTypeCount() == 1;
		for (int position = firstLoaded; position <= last; position++) {
			View convertView = reuse && !old.isEmpty() ? old.remove(0) : null;
			View child = adapter.getView(position, convertView, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		// Before the first layout getWidth() is 0 and this scrolls to 0; onLayout() sets the right
		// scroll once widths are known.
		scrollTo((current - firstLoaded) * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (switchListener != null && view != null) {
			switchListener.onSwitched(view, current);
		}
		if (indicator != null) {
			indicator.onSwitched(view, current);
		}
	}

	/** Scrolls to the page at the adapter position; the switch is told when the scroll ends. */
	private void snapTo(int position) {
		if (snap != null) {
			snap.cancel();
		}
		// position must be current or a neighbour, because only those pages are built and the
		// scroll target is measured from firstLoaded.
		target = position;
		int to = (position - firstLoaded) * getWidth();
		snap = ValueAnimator.ofInt(getScrollX(), to);
		// The duration grows with distance and is capped: 300 px takes 400 ms, and a full page of
		// 1080 px takes 600 ms.
		snap.setDuration(Math.min(600, Math.abs(to - getScrollX()) + 100));
		snap.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		snap.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				// ValueAnimator calls onAnimationEnd after a cancel as well, and this flag stops a
				// cancelled snap from committing its target.
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && target >= 0) {
					boolean switched = target != current;
					current = target;
					target = -1;
					// Rebuilding around the new current recentres the children, so the scroll
					// jumps back to the middle page with no visible change.
					loadViews();
					if (switched) {
						notifySwitched();
					}
				}
			}
		});
		snap.start();
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// Scroll positions are given from the first page of the real elements the indicator shows.
			int offset = (firstLoaded % Math.max(1, getViewsCount())) * getWidth();
			indicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An exact height is passed on unchanged; otherwise each child's own layout height is
			// resolved against the parent's spec.
			int childHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
					: getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
		// Skipped while a snap runs, so a layout pass does not jump the animation back to current.
		if (target < 0) {
			scrollTo((current - firstLoaded) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downScroll = getScrollX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			break;
		}
		// Returning true takes the gesture from the children once the finger has moved sideways
		// further than the touch slop, so a tap stays with them.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downScroll = getScrollX();
			dragging = false;
			// A touch pauses auto flow, which restarts on release with a full timeSpan.
			handler.removeCallbacks(flowNext);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = downX - event.getX();
			dragging = dragging || Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dragging) {
				handler.removeCallbacks(flowNext);
				if (snap != null && snap.isRunning()) {
					// A drag takes over from a running snap, and clearing target lets onLayout()
					// recentre again.
					snap.cancel();
					target = -1;
				}
				int max = (getChildCount() - 1) * getWidth();
				scrollTo((int) Math.max(0, Math.min(max, downScroll + dx)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A drag of a quarter page moves on by one page.
				float moved = (float) (getScrollX() - (current - firstLoaded) * getWidth()) / Math.max(1, getWidth());
				// Example: width 1000 with current at child 1 (scroll 1000): a release at 1300
				// gives 0.3 and moves on a page, and a release at 800 gives -0.2 and snaps back.
				int next = moved > 0.25f ? current + 1 : moved < -0.25f ? current - 1 : current;
				snapTo(Math.max(0, Math.min(adapter.getCount() - 1, next)));
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP && getSelectedView() != null) {
				// A release without a drag counts as a tap on the shown page.
				performItemClick(getSelectedView(), current, adapter.getItemId(current));
			}
			dragging = false;
			if (autoFlow) {
				startAutoFlowTimer();
			}
			return true;
		}
		return false;
	}
}
