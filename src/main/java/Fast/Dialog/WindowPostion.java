/*
 * Gravity constants for the position argument of the dialog and popup show methods; None is 0,
 * meaning no gravity.
 */
package Fast.Dialog;

import android.view.Gravity;

public class WindowPostion {
	public static final int None = 0;

	public static final int CENTER = Gravity.CENTER;

	public static final int Left = Gravity.LEFT;

	public static final int Right = Gravity.RIGHT;

	public static final int Top = Gravity.TOP;

	public static final int Bottom = Gravity.BOTTOM;

}
