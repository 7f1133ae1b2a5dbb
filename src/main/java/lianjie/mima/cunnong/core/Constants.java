/*
 * Shared app-wide settings held in static fields; the banner fields can change, so tests put them
 * back.
 */
package lianjie.mima.cunnong.core;

public class Constants {
    // Umeng app key for UMConfigure.preInit; a placeholder to be replaced by the real key.
    public static final String UMENG_KEY = "umeng-app-key";

    // Banner settings, read when the main screen opens.
    public static boolean bannerHidden = false;
    public static int bannerMode = 0;
}
