/*
 * Signs order text with an RSA private key. The Base64 key text is decoded into a PKCS8 spec, the
 * content's UTF-8 bytes are signed with SHA1WithRSA, and the signature is returned as Base64.
 */
package Fast.API.Payment.Alipay;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单信息的RSA签名(SHA1WithRSA)，私钥为PKCS8格式的Base64文本
 */
public class SignUtils {

	/**
	 * 私钥无法读取时返回空串，订单将因签名无效而不能支付
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on a single line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.d(Pay.TAG, "sign failed: " + e.getMessage());
			return "";
		}
	}
}
