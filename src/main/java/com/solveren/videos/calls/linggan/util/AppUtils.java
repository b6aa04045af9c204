/*
 * Static helpers for an Android app: package and service checks, density conversions, private-file
 * and bitmap storage, cache and contact-ringtone cleanup, and string formatting for sizes, dates
 * and durations. The cache cleanup works on the folders held in RingManager's static paths, and
 * removes MediaStore audio rows, default-ring settings, the wallpaper and the cached files.
 * Contact ringtone cleanup runs a contacts query on its own Looper thread. Its handler passes each
 * contact's custom ringtone URI to deleteRingtone, which resolves it to a file path through
 * getFilePathFromUri. The static flag RingManager.contactRingsCleared lets that cleanup start at
 * most once while it stays set.
 */
package com.solveren.videos.calls.linggan.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velrario.app.linggan.util.FileUtil;
import com.solveren.videos.calls.AppManager;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.linggan.permission.PermissionHelper;
import com.solveren.videos.calls.model.detail.SubItem;
import app.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AppUtils {

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context, String ServiceName) {
		// Null or empty names return false before any system call; otherwise each entry's service
		// class name is compared for an exact match.
		if (("").equals(ServiceName) || ServiceName == null)
			return false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 300 running services are returned, so a service beyond that count is not found.
		java.util.List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(300);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(ServiceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断应用是否安装
	 */
	public static boolean isPackageInstalled(String packageName, Context context) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			// Unknown packages make the lookup throw NameNotFoundException, which becomes false;
			// GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 判断爱微博是否安装
	 */
	public static boolean isSinaWeiboInstalled(Context context) {
		// Scans every installed package for one fixed package name and logs the outcome before
		// returning.
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName
						.equals("com.sina.weibo")) {
					Logger.log("sina true");
					return true;

				}
			}
		}
		Logger.log("sina false");
		return false;

	}

	/**
	 * 判断QQ是否安装
	 */
	public static boolean isQqInstalled(Context context) {
		// Same scan as isSinaWeiboInstalled, for a different fixed package name.
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals("com.tencent.mobileqq")) {
					Logger.log("qq true");
					return true;

				}
			}
		}
		Logger.log("qq false");
		return false;

	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: at density 2.0, 75 px gives 37.5 + 0.5
		// = 38.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int[] getScreenSize(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		metric = context.getResources().getDisplayMetrics();
		// Index 0 holds the width and index 1 the height, both in pixels.
		int[] wh = new int[2];
		int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int screenHeight = metric.heightPixels; // 屏幕高度（像素）
		wh[0] = screenWidth;
		wh[1] = screenHeight;

		return wh;
	}

	/**
	 * 保存的文件
	 * 
	 * @param context
	 *            context
	 * @param fileName
	 *            fileName
	 * @param content
	 *            content
	 */
	public static void writeFile(Context context, String fileName,
			String content) {
		try {
			// MODE_PRIVATE replaces any existing file of that name; errors are only printed, so
			// the caller cannot tell whether the write happened.
			FileOutputStream fout = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			try {
				byte[] bytes = content.getBytes("UTF-8");
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读文件
	 * 
	 * @param context
	 *            context
	 * @param fileName
	 *            fileName
	 * @return String
	 */
	public static String readFile(Context context, String fileName) {
		// Stays null when the file is missing or a read fails, so callers must treat null as no
		// data.
		String res = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			FileInputStream fin = context.openFileInput(fileName);
			try {
				int length;
				// Reads in 1024-byte chunks into memory, then decodes the whole array as UTF-8 at
				// once, so multibyte characters split across chunks still decode correctly.
				while ((length = fin.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				byte[] bytes = outputStream.toByteArray();
				res = new String(bytes, "UTF-8");
			} finally {
				fin.close();
			}
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	public static boolean enabled = true;

	public static String fillClickUrl(String clickUrl, String clickId,
			int actionId) {

		// A null template is returned as null; the placeholders hold only letters and underscores,
		// so replaceAll matches them literally.
		if (clickUrl != null) {
			clickUrl = clickUrl.replaceAll("__ACTION_ID__", actionId + "");
			clickUrl = clickUrl.replaceAll("__CLICK_ID__", clickId);
		}
		return clickUrl;

	}

	public static String fillAdUrl(String u, int w, int h, int downX,
			int downY, int upX, int upY) {
		// Each placeholder is replaced in turn by its decimal value, e.g. w=320 turns __WIDTH__
		// into 320.
		if (u != null) {
			u = u.replaceAll("__WIDTH__", w + "");
			u = u.replaceAll("__HEIGHT__", h + "");
			u = u.replaceAll("__DOWN_X__", downX + "");
			u = u.replaceAll("__DOWN_Y__", downY + "");
			u = u.replaceAll("__UP_X__", upX + "");
			u = u.replaceAll("__UP_Y__", upY + "");
		}
		return u;
	}

	private static long deleteCacheFiles() {

		long cacheSize = 0;
		// Only regular files directly inside the video folder are counted, subfolders are not
		// entered, and any file whose name contains the fixed marker name is kept.
		File file = new File(RingManager.videoSavePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File f : file.listFiles()) {
					if (f.isFile()
							&& f.getName().indexOf("不播放视频了.mp4") == -1) {
						// The length is read before delete, and the total counts each file whether
						// or not its delete succeeded.
						cacheSize += f.length();
						f.delete();
					}
				}
			}
		}

		return cacheSize;
	}

	public static long getCacheSize() {
		long cacheSize = 0;
		// Uses the same filter as deleteCacheFiles, so this size matches what clearCache tries to
		// delete.
		File file = new File(RingManager.videoSavePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				Logger.log("files" + files);
				for (File f : files) {
					if (f.isFile()
							&& f.getName().indexOf("不播放视频了.mp4") == -1) {
						cacheSize += f.length();
					}
				}
			}
		}
		return cacheSize;
	}

	public static void saveBitmap(Bitmap bitmap, String fileName, int type) {

		if (bitmap == null)
			return;
		try {
			File d = new File(RingManager.imagePath);
			if (!d.exists()) {
				// mkdir creates only the last folder, so the parent of imagePath must already
				// exist.
				d.mkdir();
			}
			// fileName is joined to imagePath with no separator added.
			File file = new File(RingManager.imagePath + fileName);

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				// Type 0 writes PNG and any other value JPEG; the quality of 80 only affects JPEG,
				// since PNG is lossless.
				if (type == 0) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				}
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike saveBitmap, fileName here is the full target path, though the imagePath folder is
	 * still created.
	 */
	public static void saveBitmapToPath(Bitmap bitmap, String fileName, int type) {

		if (bitmap == null)
			return;
		try {
			File d = new File(RingManager.imagePath);
			if (!d.exists()) {
				d.mkdir();
			}
			File file = new File(fileName);

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			if (type == 0) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			}
			bos.flush();
			bos.close();
		} catch (Exception e) {
			System.out.println(fileName);
			e.printStackTrace();
		}

	}

	/**
	 * Only the byte total from deleteCacheFiles is returned; the row count from clearAudioMedia is
	 * dropped.
	 */
	public static long clearCache(Context context) {
		RingManager.resetRecommend();
		clearAudioMedia(context);
		clearWallpaper(context);
		return deleteCacheFiles();
	}

	public static void clearContactRingtones(final Context context) {
		Logger.log("clearFriendNullRing=" + RingManager.contactRingsCleared);
		// The flag is set before the thread starts, so repeat calls return at once even while the
		// first query is still running.
		if(RingManager.contactRingsCleared){
			return;
		}
		RingManager.contactRingsCleared = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// AsyncQueryHandler needs a Looper on the thread that creates it to deliver
					// onQueryComplete, so this thread prepares one and then blocks in loop to
					// receive the result.
					Looper.prepare();
					RingtoneQueryHandler h = new RingtoneQueryHandler(context);

					// Projection order matters: onQueryComplete reads index 1 as the display name
					// and index 7 as the custom ringtone.
					h.startQuery(
							0,
							null,
							Phone.CONTENT_URI,
							new String[] { Phone._ID, Phone.DISPLAY_NAME,
									Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
									Phone.CONTACT_ID, Phone.PHOTO_ID,
									Contacts.LOOKUP_KEY,
									Contacts.CUSTOM_RINGTONE }, null, null,
							Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
					Looper.loop();
				} catch (Exception e) {
					Logger.log("e=" + e);
				}
			}
		}
		).start();
	}

	private static class RingtoneQueryHandler extends AsyncQueryHandler {
		/**
		 * Held weakly so the pending query does not keep the caller's Context alive; once it is
		 * collected, the rows are skipped.
		 */
		WeakReference<Context> contextRef = null;

		public RingtoneQueryHandler(Context context) {
			super(context.getContentResolver());
			contextRef = new WeakReference<Context>(context);
		}

		protected void onQueryComplete(int token, Object cookie, Cursor c) {

			Logger.log("ccursor=" + c);

			if (c != null && c.getCount() > 0) {

				Context context = contextRef.get();

				if (context != null) {

					c.moveToFirst();

					Logger.log("cursor.getCount()=" + c.getCount());

					// Every row with a non-null custom ringtone URI goes to deleteRingtone along
					// with the contact's display name.
					for (int i = 0; i < c.getCount(); i++) {
						c.moveToPosition(i);

						String name = c.getString(1);
						String ring = c.getString(7);
						if(ring!=null){
							deleteRingtone(context, Uri.parse(ring), name);
						}
					}
				}
			}
			// The cursor is closed only after the superclass callback has run.
			super.onQueryComplete(token, cookie, c);
			if (c != null) {
				c.close();
			}
		}
	}


	/**
	 * Returns false only when the resolved file still exists, in which case nothing is changed; a
	 * null URI and every other path return true.
	 */
	public static boolean deleteRingtone(Context context,Uri ring,String name){
		Logger.log("isDefaultSystemRing");

		if (ring==null) {
			Logger.log("222222");
			return true;
		}

		try {

			// A null path from getFilePathFromUri makes new File throw, which the catch logs
			// before returning true.
			String filePath = AppUtils.getFilePathFromUri(context,ring);
			Logger.log("delete filePath="+filePath);

			File fp = new File(filePath);
			if (fp.exists()) {
				return false;
			}else {
				PermissionHelper helper = new PermissionHelper(context);
				if (helper.hasWriteContactsPermission()) {
					FileUtil.resetContactRing(AppManager.getInstance().getApplication(), name, filePath);
				}
			}
		} catch (Exception e) {
			Logger.log("e="+e);
		}
		Logger.log("55555");
		return true;
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		// Reads the _data column of the first row; the display-name column is requested but not
		// read.
		String[] projection = { "_data", "_display_name" };
		String path = null;
		Cursor cursor = null;
		// Any failure, including a null cursor, is swallowed and yields null, as does an empty
		// result.
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public static Bitmap loadBitmap(String path){
		File f = new File(path);
		// Returns null for a missing path or a directory; decodeFile can also return null for
		// unreadable image data.
		if(f.exists()&&f.isFile()){
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}
	public static boolean fileExists(String file){
		// The name is resolved against imagePath, the folder saveBitmap writes into.
		File f = new File(RingManager.imagePath+file);
		return f.exists()&&f.isFile();
	}
	public static void clearWallpaper(Context context) {
		try {
			// clearWallpaper can throw IOException, which is only printed.
			context.clearWallpaper();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static int clearAudioMedia(Context context) {
		// Deletes MediaStore audio rows whose DATA path starts with videoSavePath, matched by LIKE
		// with a trailing %.
		Uri targetUri = MediaStore.Audio.Media
				.getContentUriForPath(RingManager.videoSavePath);

		int mRslt1 = context.getContentResolver().delete(targetUri,
				MediaStore.Audio.Media.DATA + " LIKE ?",
				new String[] { RingManager.videoSavePath + "%" });

		Context CONTEXT = AppManager.getInstance().getApplication()
				.getApplicationContext();
		SharedPreferences globalSP;
		// The default ring stored in the multi-process preferences file is cleared before
		// initCurrentRing runs.
		globalSP = CONTEXT.getSharedPreferences("linggan",
				Context.MODE_MULTI_PROCESS);
		RingManager.clearDefaultRing(globalSP);
		RingManager.initCurrentRing(CONTEXT);

		// The number of audio rows deleted.
		return mRslt1;

	}

	public static void copyRawResource(Context context, String type,
									   String resouceName, String desFile) {
		File file = new File(desFile);
		// Missing parent folders are created before any copy.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		BufferedOutputStream desc = null;
		BufferedInputStream plugin = null;
		try {
			// The resource is looked up by name and type at runtime; an unknown name gives id 0,
			// so openRawResource throws and the catch only prints it.
			int res = context.getResources().getIdentifier(resouceName, type,
					context.getPackageName());
			plugin = new BufferedInputStream(context.getResources()
					.openRawResource(res));
			
			// available() serves as the resource size: an existing file of exactly that length is
			// treated as already copied and skipped, otherwise it is deleted and rewritten.
			int length = plugin.available();
			if (file.exists()) {
				if(file.length()==length){
					return;
				}
				file.delete();
			}
			desc = new BufferedOutputStream(new FileOutputStream(file));

			byte[] buffer = new byte[1024];
			int readCount = 0;
			while ((readCount = plugin.read(buffer)) > 0) {
				desc.write(buffer, 0, readCount);
				desc.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Each stream is closed in its own guarded block, so a failure closing one does not
			// skip the other.
			if (null != desc) {
				try {
					desc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != plugin) {
				try {
					plugin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 复制文件
	public static void copyFile(File sourceFile, File saveFile)
			throws IOException {
		// Overwrites saveFile and passes IOException to the caller; the nested finally blocks
		// close the output before the input.
		Log.d("TAG", "copyFile: " + saveFile.getAbsolutePath());
		InputStream is = new FileInputStream(sourceFile);
		try {
			OutputStream os = new FileOutputStream(saveFile);
			try {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) != -1) {
					os.write(buffer, 0, length);
				}
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}

	public static Context getPackageContext(Context context, String pkg) {
		Context pkgContext = null;
		try {
			// Returns null when the package is not installed, so callers must check the result.
			pkgContext = context.createPackageContext(pkg,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("NameNotFoundException"+e);
			e.printStackTrace();
		}
		return pkgContext;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest: at density 3.0, 10.2 dp gives 30.6 + 0.5 = 31.1, truncated to 31.
		return (int) (dpValue * scale + 0.5f);
	}

	public static SubItem findItemById(List<SubItem> strings, int id) {
		// Returns the first item whose getKind() equals id, or null when none matches or the list
		// is empty.
		for (SubItem item : strings) {
			if (item.getKind() == id) {
				return item;
			}
		}
		return null;
	}

	public static String formatFileSize(long fileSize) {

		// The pattern always shows two decimals, so 1536 gives "1.50KB" and 500 gives "500.00B";
		// zero is handled separately because the pattern would print ".00".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileSize == 0) {
			fileSizeString = "0B";
		} else if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
		}
		return fileSizeString;

	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(long timestamp) {
		Date d1 = new Date(timestamp);
		Date d2 = new Date(System.currentTimeMillis());
		SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");
		// The same-day test compares full year-month-day strings in the default time zone:
		// timestamps from today show HH:mm, all others show month and day.
		if (format2.format(d1).equals(format2.format(d2))) {
			// 当天
			return format3.format(d1);
		} else {
			return format1.format(d1);
		}
	}

	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private static final int SECONDS_PER_MINUTE = 60;

	/**
	 * Formats a number of seconds like 300 into HH:mm:ss format,
	 * such as "00:05:00"
	 */
	public static String formatDuration(int seconds) {
		// Seconds become milliseconds and are formatted as a GMT time of day, so 300 gives
		// 00:05:00 and values of a day or more wrap, e.g. 90000 gives 01:00:00.
		TimeZone tz = TimeZone.getTimeZone("GMT");
		timeFormat.setTimeZone(tz);
		timeFormat.setLenient(true);
		return timeFormat.format(seconds * 1000);
	}

	/**
	 * 获取运行商类型
	 * 
	 * @return 0 未开卡：不是移动也不是联通 1 中国移动 2 中国联通 3 中国电信
	 */
	public static int getSimType(Context mContext) {
		int type = 0;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator returns the MCC+MNC code; the four codes map to 1 to 3 as the doc
			// comment lists, and any other code, a null or an exception leaves 0.
			String sim = telephonyManager.getSimOperator();
			if (sim != null) {
				if (sim.equals("46000") || sim.equals("46002")) {
					type = 1;
				} else if (sim.equals("46001")) {
					type = 2;
				} else if (sim.equals("46003")) {
					type = 3;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 获取IMEI，失败时返回空字符串
	 */
	public static String getImei(Context mContext) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can itself return null, which is passed through; only an exception
			// leaves the empty string.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		// Today's date as yyyy-MM-dd in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		return date;
	}

	private static final int SECONDS_PER_HOUR = 60 * 60;

	/*
	 * 转换被播放时间为 HH:mm:ss
	 */
	public static String formatTime(int timeMs) {
		// Zero or negative input short-circuits to all zeros.
		if (timeMs <= 0) {
			return "00:00:00";
		}

		int h = 0;
		int m = 0;
		int s = 0;
		int time = timeMs;
		// The value is split with divisors of 3600 and 60, so 3725 gives 1 h, 2 min and 5 s, i.e.
		// "01:02:05"; hours above 99 print with more digits.
		if (timeMs >= SECONDS_PER_HOUR) {
			h = time / SECONDS_PER_HOUR;
			time = time - (h * SECONDS_PER_HOUR);
		}
		if (time >= SECONDS_PER_MINUTE) {
			m = time / SECONDS_PER_MINUTE;
			time = time - m * SECONDS_PER_MINUTE;
		}
		s = time;
		String hs = "";
		// Each part is zero-padded to at least two digits.
		if (h >= 10) {
			hs = "" + h;
		} else {
			hs = "0" + h;
		}
		String ms = "";
		if (m >= 10) {
			ms = "" + m;
		} else {
			ms = "0" + m;
		}
		String ss = "";
		if (s >= 10) {
			ss = "" + s;
		} else {
			ss = "0" + s;
		}
		String muiscDuration = hs + ":" + ms + ":" + ss;
		return muiscDuration;
	}

	/**
	 * 传入毫秒时间戳字符串，返回距今的相对时间
	 * **/
	public static String formatRelativeTime(String testTime) {

		String result = "";
		long currentTime = System.currentTimeMillis();

		// Age in whole seconds; a non-numeric string makes parseLong throw NumberFormatException
		// to the caller.
		long time = (currentTime - Long.parseLong(testTime)) / 1000;
		Log.d("TAG", time + "");
		// Bucket edges are inclusive: exactly 60 s still gets the just-now label, 7200 s gives 2
		// hours and 259200 s gives 3 days. Months count as 30 days, and future times (negative
		// age) also fall into just now.
		if (time <= SECONDS_PER_MINUTE) {
			result = "刚刚";
		} else if (time <= SECONDS_PER_HOUR) {
			long t = time / SECONDS_PER_MINUTE;
			result = t + "分钟前";
		} else if (time <= 24 * SECONDS_PER_HOUR) {
			long t = time / SECONDS_PER_HOUR;
			result = t + "小时前";
		} else if (time <= 30 * 24 * SECONDS_PER_HOUR) {
			long t = time / (24 * SECONDS_PER_HOUR);
			result = t + "天前";
		} else if (time > 30 * 24 * SECONDS_PER_HOUR) {
			long t = time / (30 * 24 * SECONDS_PER_HOUR);
			result = t + "月前";
		}

		return result;
	}


}
