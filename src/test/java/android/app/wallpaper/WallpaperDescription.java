package android.app.wallpaper;

/**
 * For Robolectric only: its WallpaperManager shadow names this API 36 class, which the SDK 35
 * android-all jar lacks; without it no test can touch WallpaperManager.
 */
public final class WallpaperDescription {
}
