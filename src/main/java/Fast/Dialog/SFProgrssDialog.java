/*
 * Builds a dialog with no title from a layout holding a spinner and a message text. Create it
 * through the factory: setMessage looks up a text view that exists only after setContentView.
 */
package Fast.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltadex.R;

/**
 * 加载提示框：转圈加一行文字
 */
public class SFProgrssDialog extends Dialog {

	public SFProgrssDialog(Context context) {
		super(context);
	}

	public static SFProgrssDialog createProgrssDialog(Context context) {
		SFProgrssDialog dialog = new SFProgrssDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fast_dialog_sfprogrssdialog);
		return dialog;
	}

	// 提示文字，空串时只显示转圈
	public SFProgrssDialog setMessage(String message) {
		TextView text = (TextView) findViewById(R.id.sfprogrssdialog_message);
		text.setText(message);
		// Null is treated like an empty message.
		text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
		return this;
	}
}
