/*
 * Lays children out in wrapping lines. onMeasure walks the visible children, starting a new line
 * when the next child would pass the content width, to find the widest line and the sum of line
 * heights. onLayout repeats the same walk with the final bounds to place them, so both walks must
 * keep the same wrap rule.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局: places its children left to right and starts a new line when the next child
 * does not fit the width.
 */
public class MyViewGroup extends ViewGroup {
	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > 0 keeps a too-wide child on its own line instead of leaving an empty one, and an
			// UNSPECIFIED width never wraps. With width 100 and children 60, 50 and 30, the 50
			// starts line two and the 30 joins it, so the width is 80.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				height += lineHeight;
				x = 0;
				lineHeight = 0;
			}
			x += w;
			width = Math.max(width, x);
			lineHeight = Math.max(lineHeight, h);
		}
		height += lineHeight;
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the bounds actually given, which resolveSize may have made differ from the
		// measured width.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
