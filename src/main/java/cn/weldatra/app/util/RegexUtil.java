package cn.weldatra.app.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Whether the whole of input matches regex.
     */
    public static boolean match(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
