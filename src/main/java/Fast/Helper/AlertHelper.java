/*
 * Collects a title, a message and parallel name/value lists, then builds a platform AlertDialog on
 * the Context given to the constructor. One show() gives a confirm/cancel box that calls back only
 * on confirm; the other lists the names and returns the tapped name with its value. Set fields
 * before show(), since the builder reads them at that moment.
 */
package Fast.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 提示框：确认框或选项列表
 */
public class AlertHelper {
	/**
	 * Set by register(); the dialogs built by show() use the per-instance CurrContext instead.
	 */
	protected static Context context = null;

	public interface OnClickListener {
		public void onClick();
	}

	public interface OnItemSelectedListener {
		// name为显示文字，value为addItem时给的值
		public void onItemSelected(String name, String value);
	}

	private final Context CurrContext;
	private String title = "";
	private String message = "";
	/**
	 * Index i of names pairs with index i of values; only addItem keeps them in step.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public static void register(Context _c) {
		context = _c;
	}

	public AlertHelper(Context context) {
		this.CurrContext = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addItem(String name, String value) {
		names.add(name);
		values.add(value);
	}

	// 确认框，点“确定”回调
	public void show(final OnClickListener listener) {
		new AlertDialog.Builder(CurrContext).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onClick();
					}
				}).setNegativeButton("取消", null).show();
	}

	// 选项列表，选中一项回调
	public void show(final OnItemSelectedListener listener) {
		new AlertDialog.Builder(CurrContext).setTitle(title)
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null)
							listener.onItemSelected(names.get(which), values.get(which));
					}
				}).show();
	}
}
