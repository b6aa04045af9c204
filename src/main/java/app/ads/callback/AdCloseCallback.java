/*
 * Two hooks RewardVideoAdLoader calls: close before showing, onComplete after the video.
 */
package app.ads.callback;

public interface AdCloseCallback {
    void close();
    void onComplete();
}
