/*
 * Converts between text and Date with SimpleDateFormat in the default locale, returning null or an
 * empty string instead of throwing.
 */
package Fast.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间格式转换
 */
public class DateTimeHelper {
	// 文本转日期，格式不符返回null
	public static Date formatToDate(String text, String fmt) {
		try {
			return new SimpleDateFormat(fmt, Locale.getDefault()).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	// 日期转文本，null返回空串
	public static String formatToStr(Date date, String fmt) {
		if (date == null)
			return "";
		return new SimpleDateFormat(fmt, Locale.getDefault()).format(date);
	}

	// .NET的JSON日期 "/Date(1448937947437)/" 转日期
	public static Date formatCToDate(String text) {
		// Takes the first run of digits, with an optional minus sign, as epoch milliseconds. A
		// suffix such as +0800 after the number is not read, and null or text without digits gives
		// null.
		Matcher m = Pattern.compile("-?\\d+").matcher(text == null ? "" : text);
		return m.find() ? new Date(Long.parseLong(m.group())) : null;
	}
}
