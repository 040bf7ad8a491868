/*
 * Builds a panel, hidden at first, that holds a 7-column grid of every loaded emoji; the shared
 * table is loaded during construction. Tapping a cell replaces the attached EditText's selection,
 * or inserts at the cursor, with that emoji's bracketed name already turned into an image span.
 * Taps do nothing until setInputText is called.
 */
package Fast.Emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 表情面板：点一个表情把它插入输入框。开始时隐藏，toggleFace()显示或隐藏。
 */
public class EmojiRelativeLayout extends RelativeLayout {
	private EditText inputText;

	public EmojiRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public EmojiRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmojiRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Context context) {
		setVisibility(View.GONE);
		final EmojiConversionUtil util = EmojiConversionUtil.getInstace();
		util.getFileText(context);
		// The cell size is 32 dp in pixels, for example 64 at density 2.0.
		final int size = (int) (32 * getResources().getDisplayMetrics().density);
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return util.emojis.size();
			}

			@Override
			public Object getItem(int position) {
				return util.emojis.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled ImageView when one is given; layout params are set every time
				// because a new view has none.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setImageResource(util.emojis.get(position).id);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (inputText == null)
					return;
				// A selection index can be -1 when there is no cursor. Clamping to 0 and ordering
				// start and end lets replace() insert at the front or over a selection made
				// backwards.
				int start = Math.max(inputText.getSelectionStart(), 0);
				int end = Math.max(inputText.getSelectionEnd(), 0);
				// The image is 1.3 times the input text size, matching EmojiTextView; for example,
				// 40 px text gives a 52 px image.
				inputText.getText().replace(Math.min(start, end), Math.max(start, end), util.getExpressionString(context,
						util.emojis.get(position).character, (int) (inputText.getTextSize() * 1.3f)));
			}
		});
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	// 表情插入的输入框
	public void setInputText(EditText inputText) {
		this.inputText = inputText;
	}

	public void toggleFace() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
