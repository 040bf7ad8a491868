/*
 * Lets a ListView sit inside a ScrollView: the height is measured AT_MOST the largest size a spec
 * can hold, so ListView measures and sums every row and leaves scrolling to the outer ScrollView.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自动适应ScrollView的ListView: measures all its rows, so inside a ScrollView it shows every item
 * instead of scrolling itself.
 */
public class MyListView extends ListView {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged; only the parent's height bound is replaced.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
