package app.sdk.core.util;

import android.content.Context;

public class ResourceUtil {

    /** 按名字取本应用的 style 资源 id，没有时为 0。 */
    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
