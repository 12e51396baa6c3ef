/*
 * Builds matching DES encrypt and decrypt ciphers from one string key, and decode turns hex text
 * back into a string. Any failure in the constructor is ignored and leaves the ciphers null.
 */
package com.video.library.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密解密
 * 加密和解密算法的密钥是相同的
 */
public class DesCipher {

    public Cipher decryptCipher = null; // 解密
    public Cipher encryptCipher = null; // 加密

    public DesCipher(String key) {
        try {
            byte[] keyBytes = key.getBytes();
            // The key uses the first 8 bytes of the string's default encoding; shorter keys are
            // zero-padded and longer ones cut off.
            byte[] bt = new byte[8];
            for(int i = 0; i < keyBytes.length && i < bt.length; ++i) {
                bt[i] = keyBytes[i];
            }
            SecretKey securekey = new SecretKeySpec(bt, "DES"); // 密钥
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, securekey);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, securekey);
        } catch (Exception e) {
        }
    }

    /**
     * 进行解密
     *
     */
    public String decode(String secretStr) throws Exception {
        try {
            // Each pair of hex characters becomes one byte, so "0aff" gives 0x0a and 0xff; an
            // odd-length input throws on its last pair.
            byte[] arrBTmp = secretStr.getBytes();
            int intLen = arrBTmp.length;
            byte[] arrB = new byte[intLen / 2];
            for (int i = 0; i < intLen; i += 2) {
                arrB[i / 2] = (byte) Integer.parseInt(new String(arrBTmp, i, 2),
                        16);
            }
            byte[] arrOut = decryptCipher.doFinal(arrB);
            return new String(arrOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure returns an empty string, whether from bad hex, bad padding or a null
        // cipher.
        return "";
    }

}
