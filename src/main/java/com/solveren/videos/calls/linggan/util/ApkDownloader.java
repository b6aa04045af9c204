/*
 * Checks a server-supplied version string against the installed app's version, downloads the new
 * package into a fixed folder and opens the system installer for it. checkVersion and downloadApk
 * each do their work on a new thread and report through the handler field, which calls the
 * DownloadListener on the thread that built the object. The static downloadUrl and fileName are
 * shared by every instance: checkVersion sets the URL, the constructor sets the file name, and
 * downloadApk and installApk both read them, so checkVersion has to run before downloadApk.
 */
package com.solveren.videos.calls.linggan.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.config.RingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader {
	public static final String DOWNLOAD_DIR = RingManager.categorySavePath;
	
	public static String downloadUrl = "";
	
	public static String fileName = "Vics.apk";
	 
	
	//下载进度标志
	private int progress;
	//版本信息标志
	private Boolean hasUpdate;
	//当前版本标志, 这里放在构造函数里获取
	private String currentVersion;
	
	private String targetVersion;
	private String message;
	
	
	private Context context;
	private DownloadListener listener;
	//取消下载
	private Boolean cancelled; 
	
	private static final int MSG_CHECK_DONE = 1;
	private static final int MSG_PROGRESS   = 2;
	private static final int MSG_ERROR      = 3;
	private static final int MSG_SUCCESS    = 4;
	private static final int MSG_CANCEL     = 5;
	
	public ApkDownloader(Context context, DownloadListener listener)
	{
		try
		{
			this.context = context;
			this.listener = listener;
			this.cancelled = false;
            //获取app当前版本
			ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(
	                this.context.getPackageName(), PackageManager.GET_META_DATA);
			// The package file is named after a manifest meta-data string, so a value "abc" gives
			// "abc.apk". If the meta-data is absent, the exception also skips the version lookup,
			// which leaves currentVersion at "1.0" and fileName as it was before.
			fileName = info.metaData.getString("UMENG_CHANNEL") + ".apk";
			
			currentVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
		}
		catch(Exception e)
		{
			//app版本名错误时设成1.0
			currentVersion = "1.0";
		}
	}
	
	
	/**
	 * listener回调接口
	 * 检查更新回调：onCheckResult
	 * 下载进度回调：onProgress
	 */
	public interface DownloadListener
	{
		void onCheckResult(Boolean hasUpdate, CharSequence message);
		void onProgress(int progress);
		void onFinished(Boolean hasUpdate, CharSequence message);
		
		void onCancelled();
	} 
	/**
	 * 异步检查版本信息
	 */ 
	public void checkVersion(String server_version, String message, String dl_url)
	{
		// hasUpdate is reset here and set on the worker thread; the listener reads it only after
		// MSG_CHECK_DONE arrives.
		hasUpdate = false;
		this.targetVersion = server_version;
		this.message = message;
		downloadUrl = dl_url;
		new Thread(){
			@Override
			public void run() {
				if(compareVersions(targetVersion, currentVersion) > 0)
					hasUpdate = true;
				handler.sendEmptyMessage(MSG_CHECK_DONE);
			}
		}.start();
	}
	
	
	/**
	 * Compares dot-separated parts from left to right and pads the shorter string with "0". For
	 * example, "1.10" against "1.9" gives 1 because 10 > 9, and "1.2" against "1.2.0" gives 0. A
	 * part that is not a number falls back to String.compareTo, so "2a" against "2b" gives a
	 * negative value.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for(int k = 0; k < Math.max(pa.length, pb.length); k++)
		{
			String x = k < pa.length ? pa[k].trim() : "0";
			String y = k < pb.length ? pb[k].trim() : "0";
			int c;
			try
			{
				long lx = Long.parseLong(x);
				long ly = Long.parseLong(y);
				c = lx < ly ? -1 : (lx > ly ? 1 : 0);
			}
			catch(NumberFormatException e)
			{
				c = x.compareTo(y);
			}
			if(c != 0)
				return c;
		}
		return 0;
	}
	
	/**
	 * 异步从downloadUrl下载更新文件
	 */ 
	public void downloadApk()
	{
		new Thread(){
			@Override
			public void run(){
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try
				{
					URL url = new URL(downloadUrl);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();  
	                
					// Any earlier file with the same name is removed so the new download starts
					// from an empty file.
					File apkFile = new File(DOWNLOAD_DIR, fileName);
					if(apkFile.exists())
						apkFile.delete();
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[512];
					
					do
					{  
						int numread = is.read(buf);
						count += numread;  
						// Progress is the percentage of bytes read against the Content-Length
						// header, so 51200 of 204800 bytes gives 25. A read of zero or fewer bytes
						// ends the loop and reports success.
						progress =(int)(((float)count / length) * 100); 
						//更新进度
						handler.sendMessage(handler.obtainMessage(MSG_PROGRESS));
						if(numread <= 0){   
							//下载完成通知安装
							handler.sendEmptyMessage(MSG_SUCCESS);
							break;
						}  
						fos.write(buf,0,numread);
					}while(!cancelled);//取消时停止下载
					if(cancelled)
						handler.sendEmptyMessage(MSG_CANCEL);
					fos.close();
					is.close();
				}
				catch(MalformedURLException e)
				{
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(MSG_ERROR,e.getMessage()));
				}
				catch(IOException e)
				{
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(MSG_ERROR,e.getMessage()));
				}
				finally
				{
					if(fos != null)
						try { fos.close(); } catch(IOException e) { }
					if(is != null)
						try { is.close(); } catch(IOException e) { }
					if(conn != null)
						conn.disconnect();
				}
			}
		}.start();
	}
	
	
	       
	
	public void installApk()
	{
		try {
			File apkfile = new File(DOWNLOAD_DIR, fileName);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			this.context.startActivity(i);
		} catch(Exception ex) {
			// When context is null the start above fails, so the activity is started from the
			// application context instead. Any other failure goes to the listener as a
			// finished-with-error result.
			if(context == null) {
				File apkfile = new File(DOWNLOAD_DIR, fileName);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				AppManager.getInstance().getApplication().getApplicationContext().startActivity(i);
			} else {
				handler.sendMessage(handler.obtainMessage(MSG_ERROR, ex.toString()));
			}
		}
		
	}
	 
	
	/**
	 * This handler is created with the no-argument constructor, so it binds to the Looper of the
	 * thread that constructs the downloader. That thread must have a Looper, and every listener
	 * call runs on it. An error maps to onFinished(false, text) and success maps to
	 * onFinished(true, "").
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MSG_CHECK_DONE:
				listener.onCheckResult(hasUpdate, message);
				return ;
			case MSG_PROGRESS:
				listener.onProgress(progress);
				return ;
			case MSG_ERROR:
				listener.onFinished(false, msg.obj == null ? "" : msg.obj.toString()); 
				return ;
			case MSG_SUCCESS:
				listener.onFinished(true, "");
				return ;
			case MSG_CANCEL:
				listener.onCancelled();
				return ;
			}
		}
	};
	
}
