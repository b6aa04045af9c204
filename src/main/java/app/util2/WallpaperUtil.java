/*
 * Sets the wallpaper from an image file and returns whether it worked. The lock-screen method
 * finds setBitmapToLockWallpaper by reflection and shows a toast for either outcome. The
 * home-screen method calls setBitmap directly and only logs failures.
 */
package app.util2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class WallpaperUtil {

    /**
     * 设置锁屏壁纸
     */
    public static boolean setLockScreen(Context context, File file) {
        boolean flag = false;
        try {
            WallpaperManager instance = WallpaperManager.getInstance(context);
            Class wallpaperClass = instance.getClass();
            Class[] parameter = new Class[1];
            parameter[0] = Bitmap.class;
            // If no public method of that name takes one Bitmap, getMethod throws and the
            // Throwable catch reports failure.
            Method method = wallpaperClass.getMethod("setBitmapToLockWallpaper", parameter);
            // decodeFile gives null for an unreadable image, and that null is passed on as is.
            method.invoke(instance, BitmapFactory.decodeFile(file.getPath()));
            flag = true;
            Toast.makeText(context, "锁屏壁纸设置成功", Toast.LENGTH_SHORT).show();

        } catch (Throwable e) {
            Toast.makeText(context, "锁屏壁纸设置失败", Toast.LENGTH_SHORT).show();
            Logger.log("Error>>" + e.getMessage());
        }
        return flag;
    }

    /**
     * 设置主屏壁纸
     */
    public static boolean setHomeWallpaper(Context context, File file) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (IOException e) {
            Logger.log(">>>"+e.getMessage());
            return false;
        }
        return true;
    }
}
