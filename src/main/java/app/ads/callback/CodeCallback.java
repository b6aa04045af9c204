/*
 * Callback that receives one integer result code from an operation.
 */
package app.ads.callback;

public interface CodeCallback {
    void onResult(int code);
}
