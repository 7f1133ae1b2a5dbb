/*
 * Robolectric tests of the main screen's tab wheel: a RecyclerView whose items pick one of five
 * pages in a ViewPager. Each test opens a fresh MainActivity through open, which runs the looper
 * so the wheel settles. It then finds the item nearest the list's vertical centre. assertSelected
 * checks that the pager page, big icon, background and item icons all belong to that item's tab.
 * Banner settings live in static Constants fields, so resetSettings puts them back after every
 * test.
 */
package lianjie.mima.cunnong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import lianjie.mima.cunnong.core.Constants;
import lianjie.mima.cunnong.core.StatusBarHelper;
import lianjie.mima.cunnong.entity.TabModel;
import lianjie.mima.cunnong.fragment.AccountFrament;
import lianjie.mima.cunnong.fragment.CameraFrament;
import lianjie.mima.cunnong.fragment.HomeFragment;
import lianjie.mima.cunnong.fragment.RemoteFrament;
import lianjie.mima.cunnong.fragment.SettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    /**
     * Page classes in tab order, matching TabModel's list and indexed by adapter position % 5.
     */
    private static final Class<?>[] PAGES = {AccountFrament.class, RemoteFrament.class,
            CameraFrament.class, HomeFragment.class, SettingFragment.class};

    @After
    public void resetSettings() {
        // Restores the defaults so that a test that changed the static banner settings cannot
        // affect the next test.
        Constants.bannerHidden = false;
        Constants.bannerMode = 0;
    }

    private static MainActivity open() {
        // setup takes the activity through create, start, post-create and resume, so the wheel is
        // built and laid out before settle runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Advances the fake clock by two seconds and runs every main-looper task due in that span,
        // such as posted scrolls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable was made from, so icons can be compared as
        // resource ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int offCentre(MainActivity a, View child) {
        // The distance in pixels between the child's centre and the list's centre. A 150-high
        // child at top 885 in a 1920-high list gives |885 + 75 - 960| = 0.
        return Math.abs(child.getTop() + child.getHeight() / 2 - a.recyclerView.getHeight() / 2);
    }

    private static View nearest(MainActivity a) {
        // When two children are equally near, the first is kept, as CenterUtil.nearest also does.
        View nearest = a.recyclerView.getChildAt(0);
        for (int i = 1; i < a.recyclerView.getChildCount(); i++) {
            if (offCentre(a, a.recyclerView.getChildAt(i)) < offCentre(a, nearest)) {
                nearest = a.recyclerView.getChildAt(i);
            }
        }
        return nearest;
    }

    /** The wheel item whose centre is the list's centre. */
    private static View centred(MainActivity a) {
        View item = nearest(a);
        // Allows one pixel of difference, because offCentre halves both heights with integer
        // division.
        assertTrue(offCentre(a, item) <= 1);
        return item;
    }

    /** Page, big icon and background are the tab's; only the given item shows a selected icon. */
    private static void assertSelected(MainActivity a, View item) {
        int position = a.recyclerView.getChildAdapterPosition(item);
        // Adapter positions run past five, since opensOnTheThirdTab sees more than five children,
        // so % 5 maps any position to its tab.
        TabModel tab = TabModel.getlist().get(position % 5);
        assertEquals(position % 5, a.viewPager.getCurrentItem());
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            // Every page the manager holds must be visible exactly when it is the tab's page
            // class.
            assertEquals(page.getClass() == PAGES[position % 5], page.getUserVisibleHint());
        }
        assertEquals(tab.getIcicon(), resId(a.icIcon.getDrawable()));
        assertEquals(tab.getBgic(), resId(a.allbg.getBackground()));
        for (int i = 0; i < a.recyclerView.getChildCount(); i++) {
            View child = a.recyclerView.getChildAt(i);
            TabModel model = TabModel.getlist().get(a.recyclerView.getChildAdapterPosition(child) % 5);
            int icon = resId(((ImageView) child.findViewById(R.id.image)).getDrawable());
            // Only the given item shows its selected icon. Every other visible item shows its
            // normal icon, even one for the same tab further along the list.
            assertEquals(child == item ? model.getSelic() : model.getNoric(), icon);
        }
    }

    @Test
    public void opensOnTheThirdTab() {
        MainActivity a = open();
        // More than five children means the list repeats tabs beyond its five entries, while the
        // pager has exactly five pages.
        assertTrue(a.recyclerView.getChildCount() > 5);
        assertEquals(5, a.viewPager.getAdapter().getCount());
        long now = SystemClock.uptimeMillis();
        // The pager must not consume a touch, so it cannot be swiped by hand.
        assertFalse(a.viewPager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0)));
        View item = centred(a);
        // Position % 5 == 2 is the third tab, the camera.
        assertEquals(2, a.recyclerView.getChildAdapterPosition(item) % 5);
        assertSelected(a, item);
    }

    @Test
    public void tapSelectsTheTappedTab() {
        MainActivity a = open();
        // Two children below the centred one. Its tab is expected to be 2 + 2 = 4, the fifth tab,
        // settings.
        int below = a.recyclerView.indexOfChild(centred(a)) + 2;
        View tapped = a.recyclerView.getChildAt(below);
        int position = a.recyclerView.getChildAdapterPosition(tapped);
        // The click is expected to bring the tapped item to the centre, which is checked after
        // settle.
        tapped.performClick();
        settle();
        View item = centred(a);
        assertEquals(position, a.recyclerView.getChildAdapterPosition(item));
        assertEquals(4, position % 5);
        assertSelected(a, item);
    }

    @Test
    public void draggedWheelSnapsTheNearestItemToTheCentre() {
        MainActivity a = open();
        int before = a.recyclerView.getChildAdapterPosition(centred(a));
        long t = SystemClock.uptimeMillis();
        float x = a.recyclerView.getWidth() / 2f;
        float y = a.recyclerView.getHeight() / 2f;
        // Dispatched to the list as a real touch, so its own scroll handling and snapping run.
        a.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Slow enough not to fling: the list comes to rest when the finger lifts.
        for (int step = 1; step <= 40; step++) {
            // Each step moves the finger 10 pixels up over 100 ms, which adds up to 400 pixels in
            // 4 seconds.
            a.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, y - step * 10, 0));
        }
        // Read before the finger lifts: the item nearest the centre now is the one that should
        // snap to it.
        int position = a.recyclerView.getChildAdapterPosition(nearest(a));
        // Lifted where the last move ended, 100 ms later, so the gesture stays slow.
        a.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 4100, MotionEvent.ACTION_UP, x, y - 400, 0));
        settle();
        View item = centred(a);
        // The 400-pixel drag must have moved a different item to the centre.
        assertNotEquals(before, position);
        assertEquals(position, a.recyclerView.getChildAdapterPosition(item));
        assertSelected(a, item);
    }

    @Test
    public void itemsFartherFromTheCentreAreDrawnFartherLeft() {
        MainActivity a = open();
        // Draws the list alone into a transparent bitmap, so the leftmost painted pixel in each
        // row can be found.
        Bitmap bitmap = Bitmap.createBitmap(a.recyclerView.getWidth(), a.recyclerView.getHeight(), Bitmap.Config.ARGB_8888);
        a.recyclerView.draw(new Canvas(bitmap));
        int centre = a.recyclerView.indexOfChild(centred(a));
        int last = Integer.MAX_VALUE;
        // The centred item and the two below it, each farther from the centre than the one before.
        for (int i = centre; i < centre + 3; i++) {
            View child = a.recyclerView.getChildAt(i);
            int row = child.getTop() + child.getHeight() / 2;
            int left = 0;
            // Scans right from x = 0 to the first non-transparent pixel, which is the item's drawn
            // left edge.
            while (Color.alpha(bitmap.getPixel(left, row)) == 0) {
                left++;
            }
            // Strictly smaller than the row before, so each farther item starts farther left.
            assertTrue(left < last);
            last = left;
        }
    }

    @Test
    public void bannerFollowsItsSettings() {
        MainActivity shown = open();
        // With the default settings, each container holds one banner view.
        assertEquals(1, shown.bannerView.getChildCount());
        assertEquals(1, shown.bannerView2.getChildCount());

        Constants.bannerHidden = true;
        MainActivity hidden = open();
        // With banners hidden, both containers stay empty.
        assertEquals(0, hidden.bannerView.getChildCount());
        assertEquals(0, hidden.bannerView2.getChildCount());

        Constants.bannerHidden = false;
        Constants.bannerMode = 2;
        MainActivity mode2 = open();
        assertEquals(1, mode2.bannerView.getChildCount());
        assertEquals(1, mode2.bannerView2.getChildCount());
        View decor = mode2.getWindow().getDecorView();
        // In mode 2 the status bar is expected to be left non-translucent, with the layout
        // fullscreen flag clear.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Attached to this activity: enabling it again makes its status bar translucent.
        StatusBarHelper.getInstance().setEnabled(true);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
