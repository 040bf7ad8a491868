/*
 * getView creates a row only when none is recycled and attaches one SwipeTouch to its swipe
 * layout. The swipe layout is closed on every bind before fillValues runs. openViews records
 * layouts released open, so closeSwipe() can shut all of them.
 */
package Fast.Adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter whose rows slide sideways. In each row the view with the id that
 * getSwipeLayoutResourceId gives is a horizontal group: its first child fills the row and the
 * children after it (fixed widths) wait off its right edge. Dragging the row left scrolls them in;
 * past half their width on release the row stays open, otherwise it closes. A tap without a drag
 * is passed to the list as an item click.
 */
public abstract class SwipeBaseAdapter<T> extends V1Adapter<T> {
	/**
	 * Swipe layouts released in the open position; closeSwipe removes them again.
	 */
	private List<View> openViews = new ArrayList<View>();

	public SwipeBaseAdapter(Context context, int item_layout_id) {
		super(context, item_layout_id);
	}

	public abstract int getSwipeLayoutResourceId(int position);

	/** Builds a new row view; fillValues then fills it. */
	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
			View swipe = convertView.findViewById(getSwipeLayoutResourceId(position));
			if (swipe != null) {
				// Attached only when a row is created, so a recycled row keeps its own SwipeTouch.
				swipe.setOnTouchListener(new SwipeTouch(convertView));
			}
		}
		// A recycled row comes back closed.
		closeSwipe(convertView.findViewById(getSwipeLayoutResourceId(position)));
		fillValues(position, convertView);
		return convertView;
	}

	/** Closes every open row. */
	public void closeSwipe() {
		// Iterates over a copy, because closeSwipe removes entries from openViews during the loop.
		for (View view : new ArrayList<View>(openViews)) {
			closeSwipe(view);
		}
	}

	private void closeSwipe(View swipe) {
		if (swipe != null) {
			swipe.scrollTo(0, 0);
			openViews.remove(swipe);
		}
	}

	private class SwipeTouch implements View.OnTouchListener {
		private View row;
		private float downX, downY;
		private int startScroll;
		private boolean dragging;

		SwipeTouch(View row) {
			this.row = row;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			ViewGroup group = (ViewGroup) v;
			int max = 0;
			// max, the fully open scroll, is the width of every child after the first; for
			// example, two 80 px buttons give 160.
			for (int i = 1; i < group.getChildCount(); i++) {
				max += group.getChildAt(i).getWidth();
			}
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				startScroll = v.getScrollX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = downX - event.getX();
				// A drag starts once the finger passes the touch slop and moves more sideways than
				// vertically. After that the list is told not to intercept, so it does not scroll
				// vertically instead.
				if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
					dragging = true;
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					// Scroll is the start offset plus the leftward distance, clamped to 0..max, so
					// dragging right from open closes the row.
					v.scrollTo((int) Math.max(0, Math.min(max, startScroll + dx)), 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// The row stays open only past half of max; for example, max 160 needs a
					// scroll above 80. With max 0 the row always closes.
					if (max > 0 && v.getScrollX() * 2 > max) {
						v.scrollTo(max, 0);
						openViews.add(v);
					} else {
						closeSwipe(v);
					}
				} else if (row.getParent() instanceof AbsListView) {
					AbsListView list = (AbsListView) row.getParent();
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, getItemId(position));
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture closes the row unless it is already fully open.
				if (v.getScrollX() < max) {
					closeSwipe(v);
				}
				return true;
			}
			return false;
		}
	}
}
