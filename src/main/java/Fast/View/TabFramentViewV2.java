/*
 * Adds nothing to TabFramentView beyond its three constructors, so it behaves exactly like the
 * base view.
 */
package Fast.View;

import Fast.View.TabFrament.TabFramentView;

import android.content.Context;
import android.util.AttributeSet;

public class TabFramentViewV2 extends TabFramentView {

	public TabFramentViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabFramentViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabFramentViewV2(Context context) {
		super(context);
	} 

}
