/*
 * Robolectric tests of the application object. They check that it is the shared context, sets up
 * the ad SDK at start and builds the download path. They also check that it posts toasts from any
 * thread and lists its libraries' data-binding mappers.
 */
package lianjie.mima.cunnong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.databinding.DataBinderMapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import adsdk.BannerAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startKeepsTheAppAndInitialisesTheAdSdk() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getContext());
        FrameLayout container = new FrameLayout(app);
        // One child shows that init ran at start, because the BannerAdSdk used here adds nothing
        // before init.
        BannerAdSdk.showBanner(container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void downloadPathIsTheDownloadsFolderAndAppName() {
        String expected = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/" + App.getContext().getString(R.string.app_name);
        // System.out is swapped to catch what getDownloadPath prints. It is restored in finally,
        // so a failing assert cannot leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(expected, App.getContext().getDownloadPath());
        } finally {
            System.setOut(out);
        }
        assertEquals(expected, printed.toString().trim());
    }

    @Test
    public void showToastFromAnotherThreadShowsAShortToast() throws InterruptedException {
        Thread worker = new Thread(() -> App.getContext().showToast("saved"));
        worker.start();
        worker.join();
        // Runs whatever the worker posted to the main looper before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void dataBinderMapperListsTheLibraryMappersInOrder() {
        List<DataBinderMapper> mappers = new DataBinderMapperImpl().collectDependencies();
        // Exactly two mappers, in order: the base adapters first, then the com.chad library's.
        assertEquals(2, mappers.size());
        assertTrue(mappers.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertTrue(mappers.get(1) instanceof com.chad.library.DataBinderMapperImpl);
    }
}
