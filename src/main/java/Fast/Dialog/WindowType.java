/*
 * Size modes that the dialog and popup wrappers turn into fill-parent or wrap-content widths and
 * heights.
 */
package Fast.Dialog;

public enum WindowType {
	FullScreen, MaxWidth, MaxHeight, None
}
