/*
 * Static file helpers: creating folders, deriving file names from URLs, reading and writing UTF-8
 * text, and turning a gallery Uri into a path. Failures return null, an empty string or nothing
 * instead of throwing.
 */
package Fast.Helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 文件工具类
 */
public class FileHelper {
	private static final String CHARSET = "utf-8";

	// 创建目录(含上级目录)
	public static File MkDirs(String dir) {
		File file = new File(dir);
		file.mkdirs();
		return file;
	}

	// 网址最后一段作文件名，如 http://a.com/b/c.apk?x=1 -> c.apk
	public static String getUrlToFileName(String url) {
		if (url == null)
			return null;
		// Drops the query and fragment before taking the text after the last slash; a URL ending
		// in '/' gives an empty name.
		String path = url.split("[?#]")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	// 网址的MD5作缓存文件名，空网址返回null
	public static String getUrlToTempFileName(String url) {
		if (url == null || url.isEmpty())
			return null;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(CHARSET));
			// Pads the unsigned digest to 32 hex digits, because BigInteger drops leading zeros.
			return String.format("%032x", new BigInteger(1, md5)) + ".tmp";
		} catch (Exception e) {
			return null;
		}
	}

	// 随机文件名
	public static String getRndName() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void writeFile(File file, String text) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes(CHARSET));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取文本文件，失败返回空串
	public static String readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			// Reads in a loop because one read may return fewer bytes than asked; it stops early
			// if the stream ends first.
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
			in.close();
			return new String(data, 0, n, CHARSET);
		} catch (Exception e) {
			return "";
		}
	}

	// 相册Uri转文件路径，找不到返回空串
	public static String getUriFilePath(Context context, Uri uri) {
		if (uri == null)
			return "";
		// A file: Uri already holds the path; other Uris are looked up through the content
		// resolver's DATA column.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = "";
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null)
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
