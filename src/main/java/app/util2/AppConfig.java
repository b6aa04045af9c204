/*
 * Holds the server base address, taken from the app.server system property or a built-in default
 * plus a slash. It also holds an empty-string constant and an eager singleton that keeps the
 * Application given to init.
 */
package app.util2;

import android.app.Application;

public class AppConfig {
    public static final String SERVER_BASE = System.getProperty("app.server", "http://api.ringvideo.example:8888") + "/";
    public static final String EMPTY = "";
    private static AppConfig INSTANCE = new AppConfig();
    private Application application;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static String buildUrl(String path) {
        return SERVER_BASE + path;
    }

    public void init(Application application) {
        this.application = application;
    }
}
