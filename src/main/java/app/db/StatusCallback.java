/*
 * Reports success or failure along with optional extra result values.
 */
package app.db;

public interface StatusCallback {
    void onEvent(boolean success,Object... objects);
}
