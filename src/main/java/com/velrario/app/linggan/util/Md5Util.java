/*
 * Computes MD5 digests of files and UTF-8 strings and renders them as lowercase hex through the
 * shared toHex. Every public method returns null instead of throwing when reading or hashing
 * fails.
 */
package com.velrario.app.linggan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 取MD5相关的工具类
 */
public class Md5Util {

    /**
     * 以16进制取某个文件的MD5值
     */
    public static String fileMd5(File f) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(f);
            try {
                byte[] buffer = new byte[1024];
                int len;
                // Only the len bytes actually read are hashed, so the last, partly filled buffer adds
                // no stale bytes.
                while ( (len = in.read(buffer, 0, 1024)) != -1) {
                    messagedigest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            return toHex(messagedigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 以16进制取字符串的MD5值
     */
    public static String stringMd5(String s) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // Encodes as UTF-8 so the same text hashes the same whatever the platform default
            // charset is.
            messagedigest.update(s.getBytes("utf-8"));
            return toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Emits two characters per byte, high nibble first, so a 16-byte MD5 digest becomes 32
     * characters.
     */
    private static String toHex(byte[] bytes) {
        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension. For byte 0xF3 (-13), -13 >> 4 is -1, and -1 & 0x0f
            // is 15, giving 'f'; the next line yields '3'.
            ret.append(HEX_DIGITS[ (bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }


    /**
     * 取字符串MD5值的16进制字符串的中间的16个字符，即索引为8~23之间的字符
     */
    public static String stringMd5Short(String s) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(s.getBytes("utf-8"));
            String md5String = toHex(messagedigest.digest());
            // The hex of an MD5 digest is always 32 characters, so substring(8, 24) keeps indexes
            // 8 through 23, which is 16 characters.
            if (md5String != null && md5String.length() == 32)
                return md5String.substring(8, 24);
            else
                return md5String;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
