/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding. Each message gets its own key and IV,
 * derived from an MD5 digest of a shared prefix plus a timestamp. encrypt uses the current
 * millisecond time as t, derives key and IV through deriveKeyAndIv, hex-encodes the ciphertext and
 * returns JSON text with fields v, t and c. decrypt reads t and c from such JSON, rebuilds the
 * same key and IV from t and decodes the hex. The prefix and version are static state set by
 * setConfig, and both public methods return null on any failure.
 */
package com.solveren.videos.calls.linggan.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AesHelper {
    private static String charset = "utf-8";
    private static String keyPrefix;
    private static String version;

    /**
     * Each byte becomes exactly two lowercase hex digits, so the result is twice the input length
     * and hexToBytes can split it back in fixed pairs.
     */
    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuilder sb, byte b) {
        // The shift is arithmetic, so the masks matter for negative bytes: for (byte) -93, b >> 4
        // is -6 and & 15 gives 10, written a; b & 15 gives 3, producing a3.
        sb.append(Integer.toString((b >> 4) & 15, 16)).append(Integer.toString(b & 15, 16));
    }

    public static String decrypt(String cipherText) {
        if (cipherText == null || cipherText.length() == 0) {
            return null;
        }
        String result = null;
        try {
            // A missing t or c makes getString throw, which lands in the catch and yields null;
            // the v field is never read.
            JSONObject jo = new JSONObject(cipherText);
            String t = jo.getString("t");
            String c = jo.getString("c");
            String[] ks = deriveKeyAndIv(t);
            if (!(ks == null || ks.length != 2 || ks[0] == null || ks[1] == null)) {
                SecretKeySpec key = new SecretKeySpec(ks[0].getBytes(charset), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE; key and IV are the UTF-8 bytes of the derived
                // 16-character strings.
                cipher.init(2, key, new IvParameterSpec(ks[1].getBytes(charset)));
                result = new String(cipher.doFinal(hexToBytes(c)), charset);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String encrypt(String content) {
        // A fresh timestamp per call gives each message its own key and IV, and t is carried in
        // clear in the output so decrypt can rebuild them.
        String t = System.currentTimeMillis() + "";
        String[] ks = deriveKeyAndIv(t);
        if (ks == null || ks.length != 2 || ks[0] == null || ks[1] == null) {
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(ks[0].getBytes(charset), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, new IvParameterSpec(ks[1].getBytes(charset)));
            String c = toHex(cipher.doFinal(content.getBytes(charset)));

            StringBuilder sb = new StringBuilder("{");
            sb.append("\"v\":\"").append(version).append("\"");
            sb.append(",");
            sb.append("\"t\":\"").append(t).append("\"");
            sb.append(",");
            sb.append("\"c\":\"").append(c).append("\"");
            sb.append("}");

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] deriveKeyAndIv(String t) {
        // The digest string must be exactly 32 characters, otherwise both entries come back null
        // and callers treat that as failure.
        String md5 = Md5Util.md5(keyPrefix + t);
        if (md5 == null || md5.length() != 32) {
            return new String[]{null, null};
        }
        // Key takes characters 3 to 18 and IV characters 14 to 29, 16 characters each, so they
        // share the five characters at positions 14 to 18.
        String key = md5.substring(3, 19);
        String iv = md5.substring(14, 30);
        return new String[]{key, iv};
    }

    private static byte[] hexToBytes(String hex) {
        int m = 0, n = 0;
        // An odd-length input loses its last character, because byteLen rounds down.
        int byteLen = hex.length() / 2;
        byte[] bytes = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // Each pair is high digit times 16 plus low digit: a3 gives 10 * 16 + 3 = 163, which
            // the cast stores as -93. A non-hex character throws NumberFormatException, caught by
            // decrypt.
            int intVal = Integer.parseInt(hex.substring(i * 2, m), 16) * 16
                    + Integer.parseInt(hex.substring(m, n), 16);
            bytes[i] = (byte) intVal;
        }
        return bytes;
    }

    /**
     * Must run before encrypt or decrypt; the values are static and shared by every caller in the
     * process.
     */
    public static void setConfig(String keyPrefix, String version) {
        AesHelper.keyPrefix = keyPrefix;
        AesHelper.version = version;
    }
}
