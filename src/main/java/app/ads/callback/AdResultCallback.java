/*
 * Single callback that reports whether an ad operation finished successfully.
 */
package app.ads.callback;

public interface AdResultCallback {
    void onFinished(boolean success);
}
