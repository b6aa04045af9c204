package app.res;

/**
 * 资源管理
 */
public final class AppResources {
    public static final class Id{
    }
    public static final class Layout{
        public static final int layoutResId = 2130903040;
    }
    public static final class Drawable2{
        public static final int drawableResId = 2130837504;
    }
}
