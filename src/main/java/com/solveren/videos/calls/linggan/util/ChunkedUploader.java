/*
 * Sends a local file, from a settable byte offset to its end, as the body of one POST request and
 * passes the server's text reply to the listener. start() reports onStart and then uploads on the
 * calling thread while holding the object lock, so on Android it belongs on a background thread.
 * Errors go to onError and set failed; otherwise the file is closed and the reply is passed to
 * onComplete.
 */
package com.solveren.videos.calls.linggan.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Objects;

public class ChunkedUploader
{
	public interface UploadListener
	{
		public void onProgress(long offset);
		public void onComplete(String uploadKey);
		public void onError(String msg);
		public void onCancel();
		public void onStart();
	}
	
	//块大小
	private final long CHUNK_SIZE = 512*1024;
	//服务器上传接口地址
	private String serverUrl;
	//需要上传的文件
	private RandomAccessFile file;
	//文件大小
	private long fileLength;
	//当前已上传的长度
	private long offset = 0;
	//自定义服务器端文件名
	private String remoteName;
	//上传key
	private String uploadKey;
	//key是否已设定
	private boolean keySet;
	//自定义上传进度的监听器
	private UploadListener listener = null;
	//是否发生错误了
	private boolean failed;
	
	/**
	 * A missing path or a directory throws Error. If the file cannot be opened, the exception is
	 * only printed and file stays null.
	 */
	public ChunkedUploader(String serverUrl, File uploadFile, String remoteName)
	{
		Objects.requireNonNull(uploadFile, "uploadFile is null");
		if(!uploadFile.exists() || !uploadFile.isFile())
			throw new Error("uploadFile:" + uploadFile.getAbsoluteFile() + " error");
		
		this.serverUrl = serverUrl;
		try {
			this.file = new RandomAccessFile(uploadFile.getAbsoluteFile(), "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.fileLength = uploadFile.length();
		this.remoteName = remoteName;
	}
	
	private void notifyFinished(String error)
	{
		try { file.close(); } catch (IOException e) { e.printStackTrace(); }
		if(listener != null)
			listener.onComplete(error);
	}
	
	/**
	 * Reads from offset to the end of the file with one read into a buffer the size of the whole
	 * file. With fileLength 1000 and offset 400, the read returns up to 600 bytes, and the
	 * returned array is trimmed to what was actually read.
	 */
	private byte[] readChunk() throws IOException
	{
		file.seek(offset);
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buf = new byte[(int)fileLength];
		int rlen = file.read(buf);
		if(rlen != -1)
			outstream.write(buf, 0, rlen);
		buf = outstream.toByteArray();
		outstream.close(); 
		return buf;
	}
	
	private void doUpload()
	{ 
		synchronized (this)
		{
			HttpURLConnection urlConnection = null;
			DataOutputStream dos = null;
			InputStream is = null;
			StringBuffer result = null;
			try
			{
				// The current time is added as a query string so each request uses a different
				// URL.
				URL url = new URL(serverUrl + "?"+ System.currentTimeMillis());
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                byte[] chunk = readChunk();
                urlConnection.setRequestProperty("Content-Length", chunk.length +"");
                dos = new DataOutputStream(urlConnection.getOutputStream());
                 
				 

				//发送chunk内容
                try
				{
					dos.write(chunk);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw e;
				}
				dos.flush();
				is = urlConnection.getInputStream();

				result = new StringBuffer();
				int ch = 0;
                // 读返回数据  
                while((ch = is.read()) != -1) {  
                    // Each response byte is appended as one char, so only single-byte text comes
                    // through unchanged.
                    result.append((char)ch);  
                }
            }
			catch(ProtocolException e)
			{
				//协议异常时按上传失败处理
				e.printStackTrace();
				if(listener != null)
					listener.onError(e.toString());
				failed = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				
				if(listener != null)
					listener.onError(e.toString());
				failed = true;
			}
			finally
			{
				if(is != null)
				{
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(dos != null)
				{
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(urlConnection != null)
					urlConnection.disconnect();
			}
			
			// failed is never cleared, so after one error a later start() on the same object never
			// reaches onComplete.
			if(!failed)
				notifyFinished( result.toString());//upload done
		}
	}
	
	public boolean isKeySet(){
		return keySet;
	}
	
	public void onComplete(String uploadKey){
		this.uploadKey = uploadKey;
		keySet = true;
	}
	
	
	public void setListener(UploadListener listener)
	{
		this.listener = listener;
	}
	
	public long onCancel(){
		return this.offset;
	}
	
	
	/**
	 * Must be called before start() to upload from a point other than the start of the file.
	 */
	public void setOffset(long offset)
	{
		this.offset = offset;
	}
	
	//开始上传
	public void start(){
		if(listener != null)
			listener.onStart();
		doUpload();
	}
	
}
