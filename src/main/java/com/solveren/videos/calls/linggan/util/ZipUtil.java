/*
 * Extracts every file and directory entry of a zip archive under a target folder and skips any
 * entry whose resolved path falls outside that folder. A failure is printed and stops the
 * extraction, leaving entries already written in place, and the archive is closed either way.
 */
package com.solveren.videos.calls.linggan.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	
	static final int BUFFER_SIZE = 1024;
	public static void unzip(String zipFile, String targetPath) { 
		ZipFile zFile=null;
		try 
		{ 
			zFile=new ZipFile(zipFile);
			File baseDir = new File(targetPath);
			BufferedInputStream bis;
			for( Enumeration entries=zFile.entries();entries.hasMoreElements();) {   
	            ZipEntry entry = (ZipEntry) entries.nextElement();  
	            // Entry names are appended directly to targetPath, so targetPath should end with a
	            // separator. For example, "/data/out" plus "a.txt" becomes "/data/outa.txt", which
	            // isInside rejects and skips.
	            if(!isInside(baseDir, new File(targetPath + entry.getName())))
	            	continue;
	            if(entry.isDirectory())
	            {  
	            	(new File(targetPath+entry.getName())).mkdirs();
	            	continue;  
	            }  
	            bis = new BufferedInputStream(zFile.getInputStream(entry));  
	            File file = new File(targetPath + entry.getName()); 
	            // Parent folders are created for file entries because an archive need not list
	            // their directory entries first.
	            File parent = file.getParentFile(); //找出文件上级路径
	            if(parent !=null && (!parent.exists()))
	            	parent.mkdirs(); 
	            FileOutputStream fos=new FileOutputStream(file);//建立文件输出流 
	            BufferedOutputStream bos = new BufferedOutputStream(fos,BUFFER_SIZE);  
	            try
	            {
	            int count; 
	            byte data[] = new byte[BUFFER_SIZE]; 
	            while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) 
	            { 
	            	bos.write(data, 0, count); 
	            } 
	            bos.flush(); 
	            }
	            finally
	            {
	            bos.close(); 
	            bis.close(); 
	            }
	        } 
	    } 
		catch(Exception e) 
	    { 
	       e.printStackTrace(); 
	    }
		finally
		{
			if(zFile != null)
			{
				try { zFile.close(); } catch(IOException e) { e.printStackTrace(); }
			}
		}
	} 
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * keeps "/data/out2" from counting as inside "/data/out".
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
}
