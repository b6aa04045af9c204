/*
 * Carries a configuration as mutable fields: an enabled switch, a version number, a URL and a
 * timeout, each set and read on its own with no validation and no defaults beyond Java's.
 */
package com.solveren.videos.calls.history;

public class AppConfig {

    /**
     * Starts false, so a config whose setEnabled is never called reports itself disabled.
     */
    private boolean enabled;
    private int version;//版本
    private String url;//url地址
    private int timeout;//超时时间

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
