/*
 * Builds a segmented selector from MyRadioView cells that share the row's width equally. The
 * selected index, corner radius and text colours live here, and refresh reapplies all of them to
 * every cell, so each setter that changes them ends with refresh. Stroke and fill setters reach
 * only the cells present at the time, so cells added later keep MyRadioView's own settings.
 */
package Fast.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Segmented choice: a row of MyRadioView items, one per addText, with rounded outer ends. One item
 * is selected at a time; a tap selects it and tells the listener its index.
 */
public class MyRadioGroup extends LinearLayout {
	private ArrayList<MyRadioView> items = new ArrayList<MyRadioView>();
	/**
	 * Not range-checked; an index outside the items leaves every cell unselected.
	 */
	private int radioIndex = 0;
	private int roundRadius = 15;
	private int textdefColor = Color.parseColor("#2E3135");
	private int textselColor = Color.parseColor("#ffffff");
	/**
	 * Called with the new index after a tap only, never by setRadioIndex.
	 */
	private MyRadioGroupListener listener = null;

	public interface MyRadioGroupListener {
		void onClick(int postion);
	}

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addText(String text) {
		final MyRadioView item = new MyRadioView(getContext());
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(10, 10, 10, 10);
		item.addView(textView, new MyRadioView.LayoutParams(MyRadioView.LayoutParams.MATCH_PARENT,
				MyRadioView.LayoutParams.MATCH_PARENT));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is looked up at click time rather than captured, so it always matches
				// the cell's current place.
				setRadioIndex(items.indexOf(item));
				if (listener != null) {
					listener.onClick(radioIndex);
				}
			}
		});
		items.add(item);
		addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// Every cell is re-cornered, because adding a cell turns the previous last one from Right
		// into Middle, or from Full into Left.
		refresh();
	}

	public void setRadioIndex(int index) {
		radioIndex = index;
		refresh();
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
		refresh();
	}

	public void setStrokeWidth(int strokeWidth) {
		for (MyRadioView item : items) {
			item.setStrokeWidth(strokeWidth);
		}
	}

	public void setStrokeColor(String color) {
		for (MyRadioView item : items) {
			item.setStrokeColor(color);
		}
	}

	/**
	 * refresh reapplies the selected and unselected states so the new fills show at once.
	 */
	public void setFillColor(String defColor, String selColor) {
		for (MyRadioView item : items) {
			item.setFillColor(defColor, selColor);
		}
		refresh();
	}

	public void setTextColor(String defColor, String selColor) {
		textdefColor = Color.parseColor(defColor);
		textselColor = Color.parseColor(selColor);
		refresh();
	}

	public void setRadioGroupListener(MyRadioGroupListener listener) {
		this.listener = listener;
	}

	/** Redraws each item's corners, fill and text colour for the current selection. */
	private void refresh() {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			MyRadioView item = items.get(i);
			// Three cells get Left, Middle and Right; a single cell gets Full, so both of its ends
			// are rounded.
			MyRadioView.RadiusType type = count == 1 ? MyRadioView.RadiusType.Full
					: i == 0 ? MyRadioView.RadiusType.Left
					: i == count - 1 ? MyRadioView.RadiusType.Right : MyRadioView.RadiusType.Middle;
			item.setRadius(roundRadius, type);
			boolean selected = i == radioIndex;
			if (selected) {
				item.setSelected();
			} else {
				item.setNoSelected();
			}
			((TextView) item.getChildAt(0)).setTextColor(selected ? textselColor : textdefColor);
		}
	}
}
