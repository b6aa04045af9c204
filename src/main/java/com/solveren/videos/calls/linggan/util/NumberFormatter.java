package com.solveren.videos.calls.linggan.util;

/**
 * Counts for display ("9999", "1.2万") and the small string checks that the callers make.
 */
public class NumberFormatter {

    /** A play or like count as shown: as it is below 10000, in 万 (ten thousands) with one decimal above. */
    public static String format(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1f万", count / 10000f);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** A mobile number: 11 digits starting with 1, whose first seven digits name its region. */
    public static boolean isValidPhoneNumber(String phone) {
        return phone.matches("1\\d{10}");
    }
}
