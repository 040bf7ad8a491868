/*
 * Keeps one shared table of emoji entries loaded from two line lists: a list in file order for
 * display and a map keyed by bracketed name for lookup. getFileText must run before conversion,
 * because getExpressionString finds only names already in the map. Conversion scans for bracketed
 * tokens and overlays each known one with an image span of the given pixel size.
 */
package Fast.Emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文字中的“[名称]”换成表情图片。
 * 表情数据文件emoji、emoji2每行为“图片名,[名称]”，图片在drawable中。
 */
public class EmojiConversionUtil {
	private static EmojiConversionUtil instance;

	// 全部表情，按文件顺序
	public List<EmojiModel> emojis = new ArrayList<EmojiModel>();
	private final HashMap<String, EmojiModel> emojiMap = new HashMap<String, EmojiModel>();
	/**
	 * Matches '[', one or more characters that are not brackets, then ']'; for example, "a[x][y]"
	 * yields "[x]" and "[y]", and "[[x]" yields "[x]".
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static synchronized EmojiConversionUtil getInstace() {
		if (instance == null)
			instance = new EmojiConversionUtil();
		return instance;
	}

	// 读取表情数据(只读一次)
	public synchronized void getFileText(Context context) {
		// The guard tests the list, so if neither file yields an entry both are read again on the
		// next call.
		if (!emojis.isEmpty())
			return;
		parse(context, FileUtils.getEmojiFile());
		parse(context, FileUtils.getEmoji2File());
	}

	private void parse(Context context, List<String> lines) {
		if (lines == null)
			return;
		for (String line : lines) {
			// The limit of 2 splits at the first comma only. Lines with no comma, or whose image
			// is not a drawable in this package, are skipped.
			String[] s = line.trim().split(",", 2);
			if (s.length < 2)
				continue;
			int id = context.getResources().getIdentifier(s[0], "drawable", context.getPackageName());
			if (id == 0)
				continue;
			EmojiModel emoji = new EmojiModel();
			emoji.id = id;
			emoji.faceName = s[0];
			emoji.character = s[1];
			emojis.add(emoji);
			// A repeated name keeps the later entry in the map while the list keeps both.
			emojiMap.put(emoji.character, emoji);
		}
	}

	// 把文字中的表情名称换成size像素大小的图片
	public SpannableString getExpressionString(Context context, CharSequence text, int size) {
		SpannableString spannable = new SpannableString(text);
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			EmojiModel emoji = emojiMap.get(m.group());
			if (emoji == null)
				continue;
			Drawable drawable = context.getResources().getDrawable(emoji.id);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
