/*
 * Converts between int and String, and returns the caller's default when the conversion throws.
 */
package net.calnovan;

public class SafeConverter {

    public static String toStringOrDefault(int v, String defaultValue) {
        String s = defaultValue;
        try {
            s = String.valueOf(v);

        } catch (Exception ex) {

        }
        return s;
    }

    public static int parseIntOrDefault(String s, int defaultValue) {

        int v = defaultValue;
        try {
            // Null, empty, whitespace-padded, non-numeric or out-of-range text such as
            // "3000000000" gives defaultValue.
            v = Integer.valueOf(s);

        } catch (Exception ex) {

        }

        return v;
    }
}
