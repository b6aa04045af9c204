/*
 * Contract for loading content into a layout, reporting an integer code; it may throw.
 */
package app.ads.callback;

import android.app.Activity;
import android.view.ViewGroup;

public interface ViewLoader {
    void load(Activity activity, ViewGroup layout, CodeCallback callback) throws Exception;
}
