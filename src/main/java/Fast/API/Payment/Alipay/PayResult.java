/*
 * Splits an Alipay result string on ';' and takes each part's text between 'key={' and its last
 * '}' into resultStatus, result or memo. Keys that are not found stay empty strings, and toString
 * rebuilds the same format.
 */
package Fast.API.Payment.Alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			// resultStatus must be tested before result, because an item starting with
			// resultStatus also starts with result.
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			}
		}
	}

	/**
	 * key={value} 中取出 value
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// lastIndexOf keeps inner braces in the value; for example, result={a{b}} yields a{b}.
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
