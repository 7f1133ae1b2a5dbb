/*
 * One shared helper remembers an activity and switches its status bar between translucent and
 * normal. attach records the window's current status bar colour before apply runs, so a later
 * disable can restore it. setEnabled may come before attach; it takes effect only once an activity
 * is attached.
 */
package lianjie.mima.cunnong.core;

import android.app.Activity;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Makes the attached activity's status bar translucent while enabled.
 */
public class StatusBarHelper {
    private static final StatusBarHelper INSTANCE = new StatusBarHelper();
    private static final int LAYOUT_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    private Activity activity;
    private int statusBarColor;
    private boolean enabled = true;

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        statusBarColor = activity.getWindow().getStatusBarColor();
        apply();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    private void apply() {
        if (activity == null) {
            return;
        }
        if (enabled) {
            QMUIStatusBarHelper.translucent(activity);
        } else {
            View decor = activity.getWindow().getDecorView();
            // Clears only the two layout flags and keeps any other UI visibility bits as they
            // were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT_FLAGS);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
