/*
 * Gzip-compresses strings into byte arrays and expands them back into bytes or into strings in a
 * named charset. A null or empty input returns null rather than an empty result. Exceptions are
 * caught and printed, so callers get whatever output was produced instead of an exception. The
 * byte form of decompression keeps partial output, while the string form returns null when reading
 * fails.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static final String UTF8 = "UTF-8";
    public static final String ISO_8859_1 = "ISO-8859-1";

    public static byte[] compress(String str) throws IOException {
        // Uses UTF-8; the declared IOException never arises, because compressWithCharset catches
        // everything.
        return compressWithCharset(str, UTF8);
    }

    public static byte[] compressWithCharset(String str, String charset) {
        // An empty string returns null, not an empty gzip stream.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(charset));
            // Closing writes the gzip trailer; without it the returned bytes would not form a
            // complete stream.
            gzip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception, such as an unknown charset name, whatever bytes were written so far
        // are returned.
        return out.toByteArray();
    }

    /**
     * Compresses and decompresses a 54-character string and prints the resulting lengths.
     */
    public static void selfTest(String[] args) throws IOException {
        System.out.println("\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0223\ufffd" + 54);
        System.out.println("\u0479\ufffd\ufffd\ufffd\udb4f\udea3\ufffd" + compress("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa").length);
        System.out.println("\ufffd\ufffd\u0479\ufffd\ufffd" + decompress(compress("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa")).length);
        System.out.println("\ufffd\ufffd\u0479\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\udb4f\udea3\ufffd" + decompressToString(compress("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa")).length());
    }

    public static byte[] decompress(byte[] zipData) {
        if (zipData == null || zipData.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream bIn = new ByteArrayInputStream(zipData);
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(bIn);
            byte[] buf = new byte[256];
            int num;
            // read returns -1 at the end of the data, which ends the loop, and each chunk is at
            // most 256 bytes.
            while ((num = gzip.read(buf)) >= 0) {
                out.write(buf, 0, num);
            }
        } catch (Exception e) {
            // Corrupt data is reported here, and the bytes inflated before the failure are still
            // returned.
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.toByteArray();
    }

    public static String decompressToString(byte[] zipData) {
        return decompressToStringWithCharset(zipData, UTF8);
    }

    public static String decompressToStringWithCharset(byte[] zipData, String charset) {
        String res = null;
        try {
            if (zipData == null || zipData.length == 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream bIn = new ByteArrayInputStream(zipData);
            GZIPInputStream gzip = null;
            try {
                gzip = new GZIPInputStream(bIn);
                byte[] buf = new byte[256];
                int num;
                while ((num = gzip.read(buf)) >= 0) {
                    out.write(buf, 0, num);
                }
                // This is reached only after a full read, so any failure leaves res null instead
                // of a partial string.
                res = out.toString(charset);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }
}
