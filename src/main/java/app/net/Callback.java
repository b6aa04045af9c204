/*
 * Single-method callback that receives one untyped result object.
 */
package app.net;

public interface Callback {
    void onResult(Object result);
}
