/*
 * Finds the activity through the package manager's launch intent rather than by a fixed class, so
 * the run follows the manifest.
 */
package lianjie.mima.cunnong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. It starts the launcher activity that the manifest names
 * (App.onCreate runs first) at a phone's size, lets the main looper run until the wheel has
 * settled, prints the page shown and saves the screen to target/screen.png.
 * Run alone with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the work done in
        // onPostCreate, such as initViews, has run.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        for (Fragment page : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Both checks are needed: getFragments lists every page the manager holds, and the
            // visible hint marks the current one.
            if (page.isResumed() && page.getUserVisibleHint()) {
                System.out.println("Page shown: " + page.getClass().getSimpleName());
            }
        }
        View screen = activity.getWindow().getDecorView();
        // setup has already measured and laid out the decor view, so its size gives a full-screen
        // bitmap. At 360 by 640 dp and xxhdpi (density 3), that is 1080 by 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there, as
        // it does under a Maven run.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
