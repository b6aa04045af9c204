package com.solveren.videos.calls.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import app.util.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps process-wide static recording state: segment paths and sizes with their count and byte
 * total, duration limits and the output video path. Loading the class creates both directories.
 * removeLast indexes by count, so count must match the size of the lists, which add and clearAll
 * keep in step.
 */
@SuppressLint("SdCardPath")
public class CameraStore
{
	public final static String recorderTmpDir = "/sdcard/vic/recorder_tmp/";
	public final static String cameraDir = "/sdcard/DCIM/Camera/";
	public static String  videoPath = null;

	static {
		File f = new File(recorderTmpDir);
		File cameraFolder = new File(cameraDir);
		if (!cameraFolder.exists()) {
			cameraFolder.mkdirs();
		}

		if (!f.exists()) {
			f.mkdirs();
		}
	}

	private static final int defaultMaxDuration = 60;
	/**
	 * clearAll resets this to 60, while minDuration keeps its value.
	 */
	public static int maxDuration = defaultMaxDuration;
	public static int minDuration = 10;

	public static boolean enabled = true;
	public static int totalBytes;
	public static int count;
	public static List<String> paths = new LinkedList<String>();
	public static List<Integer> sizes = new LinkedList<Integer>();
	public static int sequence = 0;

	public static void add(String path, int size)
	{
		// totalBytes grows by the segment size here; removeLast and clearAll reduce or reset it.
		totalBytes += size;
		count++;
		paths.add(path);
		sizes.add(size);
	}

	public static void clearAll()
	{
		File dir = new File(recorderTmpDir);
		File[] child = dir.listFiles();
		if (child != null) {
			for (File c : child)
				c.delete();
		}
		maxDuration = defaultMaxDuration;
		totalBytes = 0;
		paths.clear();
		sizes.clear();
		enabled = true;
		count = 0;
		sequence = 0;
	}

	public static void removeLast()
	{
		// For example, after add("a",100) and add("b",50), this drops index 1 and totalBytes falls
		// from 150 to 100; the file stays on disk.
		if (count <= 0) return;
		int len = sizes.get(count - 1);
		totalBytes -= len;
		paths.remove(count - 1);
		// An int argument selects remove(int index), so the last entry goes, rather than one equal
		// to the size.
		sizes.remove(count - 1);
		count--;
	}

	public static android.hardware.Camera.Size chooseSize(Activity activity, List<android.hardware.Camera.Size> sizes)
	{
		android.hardware.Camera.Size baseSize = null;
		// The first size whose height equals screenHeight wins at once; otherwise the last size
		// with height 480 is returned, else null. Heights 480, 720 and 480 with screenHeight 1080
		// give the third entry.
		for (android.hardware.Camera.Size s : sizes) {
			Logger.log("baseSize=" + s.width + ":" + s.height);

			if(s.height==480){
				baseSize = s;
				Log.d("CameraData", "baseSize=" + s.width + ":" + s.height);
			}

			if (s.height == AppConstants.screenHeight) {
				Log.d("CameraData", "1baseSize=" + s.width + ":" + s.height);
				return s;
			}
		}

		if (baseSize != null) {
			return baseSize;
		}

		return null;
	}
 
	public static String getVideoPath() {
		return videoPath;
	}

	public static void createVideoPath(){
		// getVideoPath returns null until this runs, and each call makes a new name from the
		// current milliseconds.
		videoPath = cameraDir +	"LG_" + System.currentTimeMillis() + ".mp4";
	}


}
