package cn.seldevan.app.util.number;

/**
 * Parses numbers from text without throwing: empty or malformed text gives 0.
 */
public class NumberHelper {

    public static int parseInt(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // "12.0" and other decimal text is cut to its whole part.
            return (int) parseDouble(s);
        }
    }

    public static double parseDouble(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
