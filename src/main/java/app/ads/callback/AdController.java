/*
 * Contract for a displayable ad: showing into a container at a given size, lifecycle hooks, and
 * readiness, expiry and load-time queries.
 */
package app.ads.callback;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdController {
    void show(Activity activity, ViewGroup container, String id, int width, int height);

    boolean isExpired();

    void destroy();

    void resume();

    void pause();

    long getLoadTime();

    boolean isReady();
}
