/*
 * On every non-empty setText, loads the emoji table and converts bracketed emoji names to image
 * spans 1.3 times the text size, marking the buffer SPANNABLE.
 */
package Fast.Emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示表情的TextView：setText时把“[名称]”换成表情图片
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text passes through unchanged with its original buffer type.
		if (text != null && text.length() > 0) {
			EmojiConversionUtil util = EmojiConversionUtil.getInstace();
			util.getFileText(getContext());
			text = util.getExpressionString(getContext(), text, (int) (getTextSize() * 1.3f));
			type = BufferType.SPANNABLE;
		}
		super.setText(text, type);
	}
}
