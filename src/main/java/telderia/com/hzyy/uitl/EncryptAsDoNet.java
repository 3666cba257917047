package telderia.com.hzyy.uitl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request/response cipher shared with the backend: TripleDES in CBC mode with PKCS padding over
 * UTF-8 text, written as Base64, in the manner of .NET's TripleDESCryptoServiceProvider.
 * decode(encryptAsDoNet(x)) gives x back. encryptAsDoNetEMED is the variant of the QR-login site.
 */
public class EncryptAsDoNet {
    private static final String KEY = "hzyyAppDataInfoKey2016!#";
    private static final String IV = "hzyy2016";
    private static final String EMED_KEY = "hzyyEmedQRLoginKey2016!#";
    private static final String EMED_IV = "emed2016";

    public static String encryptAsDoNet(String text) {
        return encrypt(text, KEY, IV);
    }

    public static String encryptAsDoNetEMED(String text) {
        return encrypt(text, EMED_KEY, EMED_IV);
    }

    /** Returns "" for a text that is not a cipher of this key. */
    public static String decode(String text) {
        return decrypt(text, KEY, IV);
    }

    static String decodeEMED(String text) {
        return decrypt(text, EMED_KEY, EMED_IV);
    }

    private static String encrypt(String text, String key, String iv) {
        if (text == null) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    private static String decrypt(String text, String key, String iv) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }
        try {
            // A form body sent unescaped may reach a reader with '+' turned into ' '.
            byte[] in = Base64.getDecoder().decode(text.trim().replace(' ', '+'));
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
