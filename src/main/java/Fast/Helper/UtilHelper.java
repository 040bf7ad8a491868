/*
 * Static helpers that show one reusable Toast, keep one shared progress dialog tied to the Context
 * it was made with, and write log output. register stores a default Context for the overloads that
 * take no Context, so it must be called before those are used.
 */
package Fast.Helper;

import Fast.Dialog.SFProgrssDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 工具类
 * 
 */
public class UtilHelper {

	private static SFProgrssDialog m_customProgrssDialog;
	private static Context m_dialogContext;
	// ---Toast Start.------------------------------------
	private static Toast toast = null;

	protected static Context context = null;

	public static void register(Context _c) {
		context = _c;
	}

	public static void showToast(String Message) {
		showToast(context, Message);
	}

	public static void showToast(Context context, String Message) {
		// The single Toast is built with the first caller's Context, and after that only its text
		// changes. It is placed 180 pixels above the bottom on every call.
		if (toast == null) {
			toast = Toast.makeText(context, Message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(Message);
		}
		// 距离底边180像素
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.show();
	}

	// ---Toast End.------------------------------------
	// ---ProgrssDialog Start.------------------------------------
	public static void showProgrssDialog(String Message) {
		showProgrssDialog(context, Message);
	}

	public static void showProgrssDialog(Context context, String msg) {

		// A dialog made for a different Context is dismissed and dropped so a new one is built for
		// the current window; IllegalArgumentException means the old window is already gone.
		if (m_customProgrssDialog != null && context != null && m_dialogContext != context) {
			try {
				m_customProgrssDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 原窗口已不存在
			}
			m_customProgrssDialog = null;
		}
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = SFProgrssDialog
					.createProgrssDialog(context);
			m_dialogContext = context;

		}
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.setMessage(msg);
			if (m_customProgrssDialog.isShowing() == false) {
				m_customProgrssDialog.show();
			}
			// Back can't cancel the dialog; if it is cancelled some other way, the listener clears
			// the shared reference through hideProgressDialog.
			m_customProgrssDialog.setCancelable(false);
			m_customProgrssDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							hideProgressDialog();
						}
					});
		}

	}

	/**
	 * Dismisses and forgets the shared dialog so the next show creates a new one; when no dialog
	 * exists this does nothing.
	 */
	public static void hideProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}
	}

	// ---ProgrssDialog End.------------------------------------

	// 输出日志到打印框
	public static void showLogDebug(String tag,String msg) {
		Log.d(tag, msg);
	}

	public static void showLogError(String tag,String msg) {
		Log.e(tag, msg);
	}

	public static void MessageShow(String Message)
	{
		showToast(context,Message);
	}
	public static void MessageShow(Context context, String Message)
	{
		showToast(context, Message);
	}

	public static void MessageShowPro(String Message)
	{
		showProgrssDialog(context, Message);
	}
	public static void MessageShowPro(Context context, String Message)
	{
		showProgrssDialog(context, Message);
	}

	public static void MessageShowProHide()
	{
		hideProgressDialog();
	}
}
