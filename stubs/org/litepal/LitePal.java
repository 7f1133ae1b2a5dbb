/*
 * Stand-in for LitePal (not served by the registry here): initialize keeps the application context
 * that LitePal opens its database with later.
 */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
