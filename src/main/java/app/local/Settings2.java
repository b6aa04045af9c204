/*
 * Holds a single process-wide boolean flag that stays false until code sets it.
 */
package app.local;

public class Settings2 {

    public static boolean enabled;
}
