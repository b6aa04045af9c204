/*
 * Contract for running an AsyncTask for an activity, and for cancelling it.
 */
package app.ads.callback;

import android.app.Activity;
import android.os.AsyncTask;

public interface AsyncTaskRunner {
    void execute(Activity activity,AsyncTask task, Object... data);
    void cancel();
}
