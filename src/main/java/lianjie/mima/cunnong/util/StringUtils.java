/*
 * Forwards to String.format, which formats numbers in the default locale.
 */
package lianjie.mima.cunnong.util;

public class StringUtils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
