/*
 * Wraps Android Base64: encode writes one unbroken line (NO_WRAP), and decode uses the default
 * flags.
 */
package Fast.Helper;

import android.util.Base64;

/**
 * Base64编码(DesHepler的密文以Base64文本存储)
 */
public class Base64Hepler {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
