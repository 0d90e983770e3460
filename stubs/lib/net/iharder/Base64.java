// Stand-in for net.iharder Base64 (the served 2.3.x lacks encodeBytes(byte[], int) with
// DONT_BREAK_LINES): standard padded Base64, on one line when DONT_BREAK_LINES is given, otherwise
// broken into lines of 76 characters.
package net.iharder;

public class Base64 {

    public static final int DONT_BREAK_LINES = 8;

    private static final int LINE_LENGTH = 76;

    public static String encodeBytes(byte[] source, int options) {
        String encoded = android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
        if ((options & DONT_BREAK_LINES) != 0 || encoded.length() <= LINE_LENGTH) return encoded;
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < encoded.length(); i += LINE_LENGTH) {
            if (i > 0) lines.append('\n');
            lines.append(encoded, i, Math.min(encoded.length(), i + LINE_LENGTH));
        }
        return lines.toString();
    }
}
