package lib.sdk.base.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads and writes whole files in the app's private storage.
 */
public class FileUtils {
    /** Returns the file's bytes, or an empty array if it is missing or unreadable. */
    public static byte[] read(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream fin = context.openFileInput(fileName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fin.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    /** Replaces the file's content; returns false on failure. */
    public static boolean write(Context context, String fileName, byte[] data) {
        try (FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fout.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
