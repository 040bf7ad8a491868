/*
 * Wraps an Android Dialog around an inflated layout, sizing its window from explicit dimensions or
 * a WindowType. Each constructor funnels into init, which inflates the layout, configures the
 * dialog, applies size and animation, builds the BaseView helper and font setup, then calls the
 * _OnInit hook. The show overloads can set gravity and offsets before showing, and cancel and
 * dismiss both route to hide.
 */
package Fast.Dialog;

import Fast.Activity.BaseFonts;
import Fast.Activity.BaseView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class BaseDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	public Dialog dialog = null;
	public Context context;
	public BaseView __;
	public View view;
	private WindowType windowType = WindowType.None;

	public BaseDialog(Context context, int windowID, int windowWidth,
			int windowHeight) {
		// -1 is passed as the animation style when the caller gives none.
		init(context, windowID, windowWidth, windowHeight, -1);
	}

	public BaseDialog(Context context, int windowID, int windowWidth,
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
	public BaseDialog(Context context, int windowID, WindowType windowType) {
		this.windowType = windowType;
		int windowWidth = LayoutParams.WRAP_CONTENT;
		int windowHeight = LayoutParams.WRAP_CONTENT;
		// None keeps WRAP_CONTENT in both dimensions through the default branch.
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
		}
		init(context, windowID, windowWidth, windowHeight, -1);
	}

	public BaseDialog(Context context, int windowID) {
		this(context, windowID, WindowType.None);
	}

	private void init(Context context, int windowID, int windowWidth,
			int windowHeight, int animationStyle) {
		this.context = context;
		// Inflated without a parent, so the root's own layout params from the XML are not applied.
		view = LayoutInflater.from(context).inflate(windowID, null);
		dialog = new Dialog(this.context);
		// Window features must be requested before setContentView; Android throws if they are
		// requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		dialog.setContentView(view);

		// Removes the default decor padding so the content fills the width and height set just
		// below.
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.getWindow().setWindowAnimations(animationStyle);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = windowHeight;
		lp.width = windowWidth;
		dialog.getWindow().setAttributes(lp);
		__ = new BaseView(context, view);
		new BaseFonts(context, view).initSystemFont();
		// Runs last so an override sees the view, dialog and helper ready; it runs inside the
		// constructor, before any subclass field initializers.
		_OnInit();
	}

	public void _OnInit() {

	}

	public View getContentView() {
		return view;
	}

	/**
	 * Returns the height stored in the window attributes, which may be the FILL_PARENT or
	 * WRAP_CONTENT constant rather than pixels.
	 */
	public int getHeight() {
		return this.dialog.getWindow().getAttributes().height;
	}

	public View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * 显示
	 */
	public void show() {
		if (dialog != null)
			dialog.show();
	}

	/**
	 * 显示
	 */
	public void show(int position) {
		if (dialog != null) {
			dialog.getWindow().setGravity(position);
			dialog.show();
		}
	}

	/**
	 * 显示
	 */
	public void show(int position, int x, int y) {
		if (dialog != null) {
			// x and y are offsets measured from the edge chosen by the gravity set next.
			LayoutParams lp = dialog.getWindow().getAttributes();
			lp.x = x;
			lp.y = y;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().setGravity(position);
			dialog.show();
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Both cancel and dismiss end in hide, so every close path calls dismiss.
	 */
	@Override
	public void onCancel(DialogInterface arg0) {
		hide();
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		hide();
	}

}
