/*
 * Provides one static hook, prepareActivity, whose body leaves the given activity untouched.
 */
package com.solveren.videos.calls.linggan.util;

import android.app.Activity;

public class ActivityUtil {


    public static void prepareActivity(Activity activity) {
    }
}
