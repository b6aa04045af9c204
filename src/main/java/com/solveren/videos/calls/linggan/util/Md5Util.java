/*
 * Computes MD5 digests of files and of UTF-8 strings and renders each as 32 lowercase hex
 * characters; md5Short16 takes a 16-character form from the middle of that text.
 */
package com.solveren.videos.calls.linggan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    /**
     * Each byte becomes two characters, high nibble first. Byte 0xAB gives "a" from (0xAB & 0xf0)
     * >>> 4 = 10, then "b" from 0xAB & 0x0f = 11.
     */
    private static String toHex(byte[] buffer)
    {
		final char[] HEX = {
				'0','1','2','3','4','5','6','7',
				'8','9','a','b','c','d','e','f'
		};
		
        StringBuilder sb = new StringBuilder(buffer.length*2);
        for(int i=0;i<buffer.length;i++){
            sb.append(HEX[(buffer[i]&0xf0)>>> 4]);
            sb.append(HEX[buffer[i]&0x0f]);
        }
        return sb.toString();
    }
    
    /**
     * 校验文件的md5值
     * @param file
     * @return
     */
	public static String md5File(File file)
	{
		MessageDigest digest;
		byte[] buffer = new byte[1024];//读取缓冲区 
		try
		{
			digest = MessageDigest.getInstance("MD5");
			// The file is fed to the digest in pieces of up to 1024 bytes. Any failure, such as a
			// missing file, makes the method return null.
			try (FileInputStream in = new FileInputStream(file)) {
				int len;
				while ((len = in.read(buffer,0,1024)) != -1) {
					digest.update(buffer, 0, len);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return toHex(digest.digest());
	}
    
	
	
	/**
	 * 
	 *	MD5加密
	 * @param strSrc
	 * @return String
	 */
	public static String md5(String strSrc)
	{
		try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bt = strSrc.getBytes("utf-8");
            md.update(bt);
            return toHex(md.digest()); //to HexString
        }
		catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } 
		catch (UnsupportedEncodingException e) {
               e.printStackTrace();
        }
		return null;
	}
	
	public static String md5Short16(String plainText)
	{
		String md5 = md5(plainText);
		if(md5 == null || md5.length() != 32)
			return md5;
		// Keeps hex characters 8 through 23, which are the middle 8 digest bytes; a null result
		// from md5 is returned as it is.
		md5 = md5.substring(8, 24);
		return md5;
	}
	
 

}
