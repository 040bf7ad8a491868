/*
 * Wraps a PopupWindow around an inflated layout, sized from explicit dimensions or a WindowType,
 * with the same init sequence and _OnInit hook as the dialog wrapper. The popup is focusable and
 * outside-touchable; show methods place it by gravity on the activity's decor view or a given
 * view, or as a drop-down under an anchor.
 */
package Fast.Dialog;

import Fast.Activity.BaseFonts;
import Fast.Activity.BaseView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class BasePopupWindow {
	public PopupWindow window = null;
	public Context context;
	public BaseView __;
	public View view;
	private WindowType windowType = WindowType.None;

	public BasePopupWindow(Context context, int windowID, int windowWidth,
			int windowHeight) {
		init(context, windowID, windowWidth, windowHeight, -1);
	}

	public BasePopupWindow(Context context, int windowID, int windowWidth,
			int windowHeight, int animationStyle) {
		init(context, windowID, windowWidth, windowHeight, animationStyle);
	}

	/**
	 * 
	 * @param context
	 * @param windowID
	 *            窗口bufuID
	 * @param windowType
	 *            窗口类型 为全屏
	 */
	public BasePopupWindow(Context context, int windowID, WindowType windowType) {
		this.windowType = windowType;
		int windowWidth = 0;
		int windowHeight = 0;
		// The initial zeros are always overwritten, since the default branch sets WRAP_CONTENT
		// explicitly.
		switch (this.windowType) {
		case FullScreen:
			windowWidth = LayoutParams.FILL_PARENT;
			windowHeight = LayoutParams.FILL_PARENT;
			break;
		case MaxWidth:
			windowWidth = LayoutParams.FILL_PARENT;
			windowHeight = LayoutParams.WRAP_CONTENT;
			break;
		case MaxHeight:
			windowWidth = LayoutParams.WRAP_CONTENT;
			windowHeight = LayoutParams.FILL_PARENT;
			break;
		default:
			windowWidth = LayoutParams.WRAP_CONTENT;
			windowHeight = LayoutParams.WRAP_CONTENT;
		}
		init(context, windowID, windowWidth, windowHeight, -1);
	}

	public BasePopupWindow(Context context, int windowID) {
		this(context, windowID, WindowType.None);
	}

	private void init(Context context, int windowID, int windowWidth,
			int windowHeight, int animationStyle) {
		this.context = context;
			view = LayoutInflater.from(context).inflate(windowID, null);
			window = new PopupWindow(view, windowWidth, windowHeight);
			// Focusable and outside-touchable so the popup takes input and taps outside it can
			// close it.
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
			 // PopupWindow uses a background drawable to handle outside touches on older Android
			 // versions.
			 window.setBackgroundDrawable(new BitmapDrawable(null, ""));
			window.setAnimationStyle(animationStyle);
			__ = new BaseView(context, view);
			new BaseFonts(context, view).initSystemFont();
		_OnInit();
	}

	/**
	 * Subclass hook, called at the end of init.
	 */
	public void _OnInit() {

	}

	public View getContentView() {
		return view;
	}

	/**
	 * Returns the size given at construction, which may be the FILL_PARENT or WRAP_CONTENT
	 * constant rather than pixels.
	 */
	public int getHeight() {
		return this.window.getHeight();
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * 显示
	 */
	public void show() {
			// The context must be an Activity, otherwise the cast throws ClassCastException; the
			// popup is placed at the bottom of its decor view.
			if (window != null)
				window.showAtLocation(((Activity) context).getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示
	 */
	public void show(View view, int position) {
			if (window != null)
				window.showAtLocation(view, position, 0, 0);
	}

	public void show(View view, int position, int x, int y) {
			if (window != null)
				window.showAtLocation(view, position, x, y);
	}

	/**
	 * Shows the popup just below the anchor view.
	 */
	public void showAsDropDown(View view) {
			if (window != null)
				window.showAsDropDown(view);
	}

	public void showAsDropDown(View view, int xOffset, int yOffset) {
			if (window != null)
				window.showAsDropDown(view, xOffset, yOffset);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (window != null)
			window.dismiss();
	}

}
