// Stand-in for the Umeng analytics SDK (MobclickAgent), for runs and tests on this machine.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
