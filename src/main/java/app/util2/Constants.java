/*
 * Holds one fixed video address as a shared string constant.
 */
package app.util2;

public class Constants {
    public static final String VIDEO_URL = "http://vfx.mtime.cn/Video/2019/03/14/mp4/190314223540373995.mp4";
}
