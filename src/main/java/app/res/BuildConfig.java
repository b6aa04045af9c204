package app.res;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
