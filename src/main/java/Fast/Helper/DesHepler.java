/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding through the standard
 * javax.crypto API. Encrypt turns UTF-8 bytes into Base64 text, and Decrypt reverses that. En and
 * De wrap them to return an empty string instead of throwing.
 */
package Fast.Helper;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesHepler {
    //使用DES(CBC)加密与解密字符串, 密钥同时用作IV
    //密文以Base64字符串存储.

    //解密字符串
    public static String Decrypt(String str, String key) throws Exception {

        byte[] buf = Base64Hepler.decode(str);

        // DESKeySpec uses the first eight bytes and throws if fewer are given; the whole array
        // also becomes the IV, which must be exactly eight bytes for init to succeed.
        byte[] bKey = key.getBytes("ASCII");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        DESKeySpec desKeySpec = new DESKeySpec(bKey);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(bKey);

        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        byte[] retByte = cipher.doFinal(buf);

        return new String(retByte, "utf-8");
    }

    //加密字符串
    public static String Encrypt(String str, String key) throws Exception {

        byte[] bKey = key.getBytes("ASCII");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        DESKeySpec desKeySpec = new DESKeySpec(bKey);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        IvParameterSpec iv = new IvParameterSpec(bKey);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        byte[] encryptData = cipher.doFinal(str.getBytes("utf-8"));

        return Base64Hepler.encode(encryptData);
    }

    /**
     * Any failure, such as a wrong key or corrupt Base64, is printed and yields an empty string,
     * the same result as decrypting an empty plaintext.
     */
    public static String De(String str, String key) {
        String result = "";
        try {
            result = Decrypt(str, key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String En(String str, String key) {
        String result = "";
        try {
            result = Encrypt(str, key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
