/*
 * Callback invoked with a Context once that Context is available.
 */
package app.ads.callback;

import android.content.Context;

public interface ContextCallback {
    void onContextReady(Context context);
}
