/*
 * Prints debug messages to standard output, each prefixed with a fixed tag.
 */
package app.util2;

public class DebugLog {

    public static void log(String msg) {
        System.out.println("test>>" + msg);
    }
}
