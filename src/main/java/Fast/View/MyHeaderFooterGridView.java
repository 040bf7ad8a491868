/*
 * Wraps any ListAdapter so a GridView can show full-width header and footer rows. setAdapter
 * builds a FixedAdapter around the caller's adapter. The header and footer methods change the
 * shared lists and then notify it, and onMeasure notifies it again whenever the column count
 * differs from the one it cached. FixedAdapter maps each grid position to a header row, an item, a
 * padding slot or a footer row using that cached count, so the lists and the count change only
 * together with a notification.
 */
package Fast.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer views that each take a whole row. The adapter is wrapped: each
 * header fills one row of getNumColumns() positions (the first shows the header across the grid's
 * width, the rest are empty), then the items follow, then empty positions up to the end of the
 * last row, then one row per footer. Item positions are therefore shifted by
 * getHeaderViewCount() * getNumColumns().
 */
public class MyHeaderFooterGridView extends GridView {
	/**
	 * Header rows in display order; FixedAdapter reads this list on every position lookup.
	 */
	private ArrayList<FixedView> headers = new ArrayList<FixedView>();
	private ArrayList<FixedView> footers = new ArrayList<FixedView>();
	/**
	 * Null until setAdapter gets a non-null adapter; after that it is the adapter GridView
	 * actually holds.
	 */
	private FixedAdapter fixedAdapter;

	/**
	 * One header or footer: the caller's view, the FrameLayout holding it, the object getItem
	 * returns for its row, and whether the row's first slot is clickable.
	 */
	private static class FixedView {
		View view;
		FrameLayout container;
		Object data;
		boolean selectable;
	}

	public MyHeaderFooterGridView(Context context) {
		super(context);
	}

	public MyHeaderFooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	/**
	 * data is returned by getItem for every slot in the header's row; isSelectable enables only
	 * the row's first slot.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headers.add(fixedView(v, data, isSelectable));
		notifyFixedChanged();
	}

	public void addFooterView(View v, Object data, boolean isSelectable) {
		footers.add(fixedView(v, data, isSelectable));
		notifyFixedChanged();
	}

	/** Returns true when v was a header and has been removed. */
	public boolean removeHeaderView(View v) {
		for (int i = 0; i < headers.size(); i++) {
			if (headers.get(i).view == v) {
				headers.get(i).container.removeView(v);
				headers.remove(i);
				notifyFixedChanged();
				return true;
			}
		}
		return false;
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter also drops the wrapper, so later header changes notify nothing.
		fixedAdapter = adapter == null ? null : new FixedAdapter(adapter);
		super.setAdapter(fixedAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring; the row layout follows it.
		if (fixedAdapter != null && fixedAdapter.columns != columns()) {
			fixedAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// getNumColumns can report less than 1 before layout; clamping keeps the slot arithmetic
		// from dividing by zero.
		return Math.max(1, getNumColumns());
	}

	private void notifyFixedChanged() {
		if (fixedAdapter != null) {
			fixedAdapter.notifyDataSetChanged();
		}
	}

	private FixedView fixedView(View v, Object data, boolean isSelectable) {
		FixedView fixed = new FixedView();
		fixed.view = v;
		fixed.data = data;
		fixed.selectable = isSelectable;
		fixed.container = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// As wide as the grid's content, not as one column.
				int width = MyHeaderFooterGridView.this.getMeasuredWidth() - MyHeaderFooterGridView.this.getPaddingLeft()
						- MyHeaderFooterGridView.this.getPaddingRight();
				// Clamped at zero for when the grid is unmeasured or its padding exceeds its
				// width.
				super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		// v must not already have a parent, since addView throws when it does.
		fixed.container.addView(v);
		return fixed;
	}

	private class FixedAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		/**
		 * Column count cached at the last notifyDataSetChanged, so positions stay consistent
		 * between notifications.
		 */
		int columns = 1;

		FixedAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards the wrapped adapter's changes; this also recaches columns through the
			// override below.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public void notifyDataSetChanged() {
			// Cached before super notifies, so the grid's next getCount already uses the new
			// count.
			columns = columns();
			super.notifyDataSetChanged();
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		private int headerSlots() {
			return headers.size() * columns;
		}

		/** Items plus the empty positions that end their last row. */
		private int itemSlots() {
			int count = adapter.getCount();
			// Pads up to a multiple of columns: 7 items in 3 columns give 7 + (3 - 1) % 3 = 9, and
			// 6 items give 6 + 3 % 3 = 6.
			return count + (columns - count % columns) % columns;
		}

		@Override
		public int getCount() {
			// Example: 2 headers, 7 items, 1 footer and 3 columns give 6 + 9 + 3 = 18 positions.
			return headerSlots() + itemSlots() + footers.size() * columns;
		}

		/** The header or footer whose row holds the position, or null for an item position. */
		private FixedView fixedAt(int position) {
			// In that layout, position 4 is header 4 / 3 = 1, position 10 is an item or padding,
			// and position 16 is footer (16 - 6 - 9) / 3 = 0.
			if (position < headerSlots()) {
				return headers.get(position / columns);
			}
			int footer = position - headerSlots() - itemSlots();
			return footer >= 0 ? footers.get(footer / columns) : null;
		}

		private int itemIndex(int position) {
			// Points past the wrapped adapter's end for padding slots, so callers compare it with
			// getCount first.
			return position - headerSlots();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			FixedView fixed = fixedAt(position);
			if (fixed != null) {
				// Only the slot that shows the fixed view can be clicked; the rest of its row is
				// empty.
				return fixed.selectable && position % columns == 0;
			}
			int index = itemIndex(position);
			return index < adapter.getCount() && adapter.isEnabled(index);
		}

		@Override
		public Object getItem(int position) {
			FixedView fixed = fixedAt(position);
			if (fixed != null) {
				return fixed.data;
			}
			int index = itemIndex(position);
			return index < adapter.getCount() ? adapter.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			int index = itemIndex(position);
			return fixedAt(position) == null && index < adapter.getCount() ? adapter.getItemId(index) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			// Padding and spare fixed-row slots report ITEM_VIEW_TYPE_IGNORE, so they need no
			// extra type and are never recycled into item positions.
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int index = itemIndex(position);
			return fixedAt(position) == null && index < adapter.getCount() ? adapter.getItemViewType(index)
					: AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FixedView fixed = fixedAt(position);
			// Returns the same container every time; its own onMeasure spreads it across the
			// grid's width.
			if (fixed != null && position % columns == 0) {
				return fixed.container;
			}
			int index = itemIndex(position);
			if (fixed == null && index < adapter.getCount()) {
				return adapter.getView(index, convertView, parent);
			}
			// An empty place in a header's, footer's or the last item row.
			View empty = new View(getContext());
			// Invisible, so the slot keeps its cell but draws nothing.
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
