/*
 * Stand-in for the ad SDK that serves the main screen's banners. No ad service is reached: once
 * init has run, showBanner puts a plain banner, a solid bar, into the container it is given.
 */
package adsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class BannerAdSdk {
    private static Context context;

    public static void init(Context context) {
        BannerAdSdk.context = context.getApplicationContext();
    }

    /** Does nothing before init. */
    public static void showBanner(ViewGroup container) {
        if (context == null) {
            return;
        }
        View banner = new View(container.getContext());
        banner.setBackgroundColor(0xFF37474F);
        container.removeAllViews();
        container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * container.getResources().getDisplayMetrics().density));
    }
}
