/*
 * Encrypts and decrypts strings as a JSON envelope of version, timestamp and hex ciphertext, using
 * AES in CBC mode with PKCS5 padding. Key and IV are cut from an MD5 digest of the configured
 * prefix plus the timestamp, so each message gets its own key, and decrypt rebuilds it from the t
 * field. setKeyParts must be called before encrypt or decrypt, and the static state it sets is
 * shared by every caller.
 */
package com.velrario.app.linggan.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PayloadCrypto {

    private static String CHARSET = "utf-8";

    private static String version;
    private static String secretPrefix;


    public static String encrypt(String content) {
        // The millisecond time string is both key material and the t field, so decrypt can derive
        // the same key.
        String time = System.currentTimeMillis()+"";
        String secret[] = deriveKeyAndIv(time);
        if (secret == null || secret.length != 2) {
            return null;
        }
        if (secret[0] == null || secret[1] == null) return null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(secret[0].getBytes(CHARSET), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(secret[1].getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(content.getBytes(CHARSET));
            return "{\"v\":\"" + version + "\",\"t\":\"" + time + "\",\"c\":\"" + toHex(encrypted) + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Each byte yields two lowercase hex digits, high nibble first; masking with 0xf
            // undoes sign extension, so byte -1 becomes "ff" and byte 10 becomes "0a".
            buf.append(Integer.toString((bytes[i] >> 4) & 0xf, 16) + Integer.toString(bytes[i] & 0xf, 16));
        }

        return buf.toString();
    }

    public static void setKeyParts(String prefix, String ver) {
        secretPrefix = prefix;
        version = ver;
    }

    public static String decrypt(String encodedStr) {
        if (encodedStr == null || encodedStr.length() == 0) return null;
        try {
            JSONObject root = new JSONObject(encodedStr);
            // getString throws JSONException when t or c is missing, and the catch turns that into
            // null; the v field is not read.
            String time = root.getString("t");
            String encrpted = root.getString("c");

            String result = null;
            String[] secret = deriveKeyAndIv(time);
            if (secret == null || secret.length != 2)
                return null;
            if (secret[0] == null || secret[1] == null) return null;

            SecretKeySpec skeySpec = new SecretKeySpec(secret[0].getBytes(CHARSET), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(secret[1].getBytes(CHARSET));

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(fromHex(encrpted));
            result = new String(original, CHARSET);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] deriveKeyAndIv(String time) {
        String md5 = Md5Util.stringMd5(secretPrefix + time);
        if (md5 == null || md5.length() != 32) {
            // Returning two nulls instead of null lets both callers reject the result with their
            // element checks.
            return new String[]{null, null};
        }

        //start from 4th
        String secret = md5.substring(3, 19);
        // IV 取 MD5 的另一段，与密钥部分重叠
        String iv = md5.substring(14, 30);

        return new String[]{secret, iv};
    }

    private static byte[] fromHex(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length() / 2; i++) {
            // Reads two hex digits per byte, the high one times 16: "ff" gives 255, which the cast
            // turns into byte -1. An odd-length string drops its last digit.
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, 2 * i + 1), 16) * 16 + Integer.parseInt(hexString.substring(i * 2 + 1, 2 * i + 2), 16));
        }

        return bytes;
    }
}
