/*
 * Tests a string against one compiled email pattern; null is rejected, and the whole string must
 * match, not just part of it.
 */
package cn.weldatra.app.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class FilterUtils {
    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
