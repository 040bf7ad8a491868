/*
 * Parameters keep their insertion order within each list, and the same key may appear more than
 * once.
 */
package Fast.Http;

import java.io.File;
import java.util.ArrayList;

/**
 * 请求参数：文本参数与文件参数分开保存，有文件时Connect按multipart提交
 */
public class HttpParams {

	public static class HttpParam {
		public String Key;
		public Object Value;

		public HttpParam(String key, Object value) {
			Key = key;
			Value = value;
		}
	}

	private ArrayList<HttpParam> texts = new ArrayList<HttpParam>();
	private ArrayList<HttpParam> files = new ArrayList<HttpParam>();

	// File值进文件列表，其余进文本列表
	public void put(String key, Object value) {
		if (value instanceof File)
			files.add(new HttpParam(key, value));
		else
			texts.add(new HttpParam(key, value));
	}

	/**
	 * Returns the internal list itself, so changing it changes these params.
	 */
	public ArrayList<HttpParam> toTexts() {
		return texts;
	}

	public ArrayList<HttpParam> toFiles() {
		return files;
	}
}
