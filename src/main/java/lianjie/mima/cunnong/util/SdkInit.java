/*
 * Wraps the ad SDK's initialisation so that callers need only pass a context.
 */
package lianjie.mima.cunnong.util;

import android.content.Context;

import adsdk.BannerAdSdk;

public class SdkInit {
    /** Initialises the ad SDK that the main screen's banners come from. */
    public static void init(Context context) {
        BannerAdSdk.init(context);
    }
}
