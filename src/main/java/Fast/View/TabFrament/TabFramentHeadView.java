/*
 * Builds the tab strip of a TabFramentView from the titles and icon pairs collected by addItem.
 * build() turns each one into a FrameLayout item whose children are, in fixed order, the
 * icon-and-title body, the number badge and the cursor bar; getItemNum and setSelected find them
 * by those indices. The items sit in a horizontal row inside a HorizontalScrollView, with the line
 * placed above or below it. setSelected recolours every item from its icon pair and colours, then
 * scrolls the chosen one towards the middle. Settings changed after build take effect only when
 * build runs again.
 */
package Fast.View.TabFrament;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Head of a TabFramentView: one item per tab (icon, title, a hidden number badge and a cursor bar
 * under the selected item) with a dividing line. Head mode 0 shares the width among the items;
 * mode 1 gives each the scroll width and lets the head scroll sideways. Sizes are in dp, colours
 * are "#rrggbb" strings. The setters are read when build() runs (from TabFramentView.Bind).
 */
public class TabFramentHeadView extends LinearLayout {

	/** Where the icon sits: above the title, or left of it. */
	public enum IconDirection {
		TopByText, LeftByText
	}

	/** Where the dividing line sits: along the head's top edge, or its bottom edge. */
	public enum LineDirection {
		LineInTopHead, LineInBottomHead
	}

	/**
	 * 1 gives every item headScrollWidth dp; any other value shares the width equally by weight.
	 */
	private int headMode = 0;
	private int headScrollWidth = 80;
	private int headHeight = 50;
	private int headIconHeight = 25;
	private int lineHeight = 1;
	private int lineColor = Color.parseColor("#dddddd");
	private int textDefColor = Color.parseColor("#666666");
	private int textSelColor = Color.parseColor("#2E9BE6");
	/**
	 * 0 leaves the badge without a background.
	 */
	private int numResId = 0;
	private int cursorHeight = 2;
	private int cursorColor = Color.parseColor("#2E9BE6");
	private IconDirection iconDirection = IconDirection.TopByText;
	private LineDirection lineDirection = LineDirection.LineInTopHead;

	/**
	 * addItem fills titles and icons together, so index i of both belongs to tab i; items holds
	 * the views built for them in the same order.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<int[]> icons = new ArrayList<int[]>();
	private ArrayList<View> items = new ArrayList<View>();
	private HorizontalScrollView scroll;

	public TabFramentHeadView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TabFramentHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setHeadMode(int head_mode) {
		headMode = head_mode;
	}

	public void setHeadScrollWitdh(int head_scroll_width) {
		headScrollWidth = head_scroll_width;
	}

	public void setHeadLineColor(String _line_color) {
		lineColor = Color.parseColor(_line_color);
	}

	public void setHeadLineHeight(int _line_height) {
		lineHeight = _line_height;
	}

	public void setHeadHeight(int height) {
		headHeight = height;
	}

	public void setHeadIconHeight(int height) {
		headIconHeight = height;
	}

	public void setHeadTextColor(String _text_defcolor, String _text_selcolor) {
		textDefColor = Color.parseColor(_text_defcolor);
		textSelColor = Color.parseColor(_text_selcolor);
	}

	/** Background drawable of the number badges. */
	public void setHeadNumRes(int head_num_resid) {
		numResId = head_num_resid;
	}

	public void setCursorHeight(int height) {
		cursorHeight = height;
	}

	public void setCursorColor(String color) {
		cursorColor = Color.parseColor(color);
	}

	public void setIconDirection(IconDirection direction) {
		iconDirection = direction;
	}

	public void setLineDirection(LineDirection direction) {
		lineDirection = direction;
	}

	/**
	 * Only stored; the item appears when build next runs.
	 */
	void addItem(String title, int defIcon, int selIcon) {
		titles.add(title);
		icons.add(new int[] { defIcon, selIcon });
	}

	private int dp(int value) {
		// Rounds dp to whole pixels: 25 dp at density 1.5 is 37.5 + 0.5, cut to 38 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Builds the items from the settings; each is tagged with its title. */
	void build(final TabFramentView.OnItemClick onItemClick) {
		// Clearing first lets build run again, as each Bind does, without doubling the items.
		removeAllViews();
		items.clear();
		LinearLayout row = new LinearLayout(getContext());
		for (int i = 0; i < titles.size(); i++) {
			final int position = i;
			FrameLayout item = new FrameLayout(getContext());
			item.setTag(titles.get(i));

			LinearLayout body = new LinearLayout(getContext());
			body.setOrientation(iconDirection == IconDirection.LeftByText ? HORIZONTAL : VERTICAL);
			body.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(getContext());
			icon.setAdjustViewBounds(true);
			// Fixed height; adjustViewBounds lets the width follow the picture's aspect ratio.
			body.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(headIconHeight)));
			TextView text = new TextView(getContext());
			text.setText(titles.get(i));
			text.setGravity(Gravity.CENTER);
			body.addView(text);
			item.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

			// Child 1: getItemNum relies on this position, so the badge must be added second.
			TextView num = new TextView(getContext());
			num.setTextColor(Color.WHITE);
			num.setTextSize(10);
			num.setGravity(Gravity.CENTER);
			num.setMinWidth(dp(16));
			if (numResId != 0) {
				num.setBackgroundResource(numResId);
			}
			// Hidden until the caller shows it, for example through the view handed to onBindItem.
			num.setVisibility(GONE);
			item.addView(num, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

			// Child 2; it is visible when built, and setSelected switches it on every selection.
			View cursor = new View(getContext());
			cursor.setBackgroundColor(cursorColor);
			item.addView(cursor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					dp(cursorHeight), Gravity.BOTTOM));

			// position is copied into a final local so each listener reports its own index.
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick.onClick(position);
				}
			});
			// In mode 1 every item has a fixed width, so many tabs overflow and scroll. Otherwise
			// width 0 with weight 1: four items in a 360 px strip get 90 px each.
			LayoutParams params = headMode == 1 ? new LayoutParams(dp(headScrollWidth), LayoutParams.MATCH_PARENT)
					: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			row.addView(item, params);
			items.add(item);
		}
		scroll = new HorizontalScrollView(getContext());
		scroll.setHorizontalScrollBarEnabled(false);
		// Stretches the row to the scroll view's width when the row is narrower; without it the
		// weighted items of mode 0 have no width to share.
		scroll.setFillViewport(true);
		scroll.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(headHeight)));

		View line = new View(getContext());
		line.setBackgroundColor(lineColor);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(lineHeight));
		if (lineDirection == LineDirection.LineInTopHead) {
			addView(line, lineParams);
		}
		// The whole head is headHeight dp plus the line's height.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, dp(headHeight)));
		if (lineDirection == LineDirection.LineInBottomHead) {
			addView(line, lineParams);
		}
	}

	int getItemCount() {
		return items.size();
	}

	View getItem(int position) {
		return items.get(position);
	}

	/** Opens the tab at the position, as a click on its head item does. */
	public void setCurrHeadClick(int position) {
		// Goes through the click listener set in build, so build must have run and position must
		// be below getItemCount().
		items.get(position).performClick();
	}

	/** The number badge of an item. */
	View getItemNum(int position) {
		return ((FrameLayout) items.get(position)).getChildAt(1);
	}

	/** Shows the item at the position as selected and scrolls it into view. */
	void setSelected(int position) {
		for (int i = 0; i < items.size(); i++) {
			FrameLayout item = (FrameLayout) items.get(i);
			LinearLayout body = (LinearLayout) item.getChildAt(0);
			// Icon index 1 is the selected picture and 0 the default, as addItem stored them.
			boolean selected = i == position;
			((ImageView) body.getChildAt(0)).setImageResource(icons.get(i)[selected ? 1 : 0]);
			((TextView) body.getChildAt(1)).setTextColor(selected ? textSelColor : textDefColor);
			item.getChildAt(2).setVisibility(selected ? VISIBLE : INVISIBLE);
		}
		final View item = items.get(position);
		// Posted so the scroll runs after layout, when getLeft and getWidth hold the item's real
		// place.
		scroll.post(new Runnable() {
			@Override
			public void run() {
				// Puts the item's middle at the strip's middle: with a strip of 360 and an item of
				// 80 at left 400, it scrolls to 400 - 140 = 260. The scroll view clamps targets
				// below 0 or past the end.
				scroll.smoothScrollTo(item.getLeft() - (scroll.getWidth() - item.getWidth()) / 2, 0);
			}
		});
	}
}
