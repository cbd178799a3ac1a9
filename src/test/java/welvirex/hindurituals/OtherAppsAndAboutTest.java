/*
 * Drives three screens through Robolectric: a tap on a row of the other-apps list must start a
 * view intent for that app's store page, the about screen must show its version, and the about and
 * calendar screens must show one banner only while ads are on.
 */
package welvirex.hindurituals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welvirex.Utils;
import welvirex.calendar.CalendarAct;
import welvirex.calendar.HolidayAct;
import welvirex.calendar.MuhuratAct;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsAndAboutTest {

    @Test
    public void tapOnAnAppOpensItsStoreLink() {
        OtherApps otherApps = Robolectric.buildActivity(OtherApps.class).setup().get();
        // Runs main-thread tasks still queued after setup, so the list has bound its rows before
        // they are counted and read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = otherApps.findViewById(R.id.main_view);
        assertEquals(13, list.getAdapter().getItemCount());
        // Index 2 is the third of the 13 rows, which the test expects to be titled QUOTES and to
        // have an image.
        View row = list.getChildAt(2);
        assertEquals("QUOTES", ((TextView) row.findViewById(R.id.oa_title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.oa_img)).getDrawable());

        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // parent; a down and an up there 50 ms apart make a tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent store = shadowOf(otherApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=welvirex.quotes", store.getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        assertEquals("0.0.15_r", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    /**
     * Builds a fresh screen and counts the children of its banner container, so one banner gives 1
     * and none gives 0.
     */
    private static int banners(Class<? extends Activity> screen, int container) {
        return ((LinearLayout) Robolectric.buildActivity(screen).setup().get().findViewById(container)).getChildCount();
    }

    @Test
    public void aboutAndCalendarScreensShowOneBannerOnlyWhileAdsAreOn() {
        // Ads start on, so the first pass expects 1 banner per screen; hideAdds with false then
        // turns them off, and the second pass expects 0.
        for (int ads : new int[]{1, 0}) {
            assertEquals(ads, banners(AboutApp.class, R.id.addView));
            assertEquals(ads, banners(CalendarAct.class, R.id.calendar_banner));
            assertEquals(ads, banners(HolidayAct.class, R.id.calendar_banner));
            assertEquals(ads, banners(MuhuratAct.class, R.id.calendar_banner));
            Utils.hideAdds(RuntimeEnvironment.getApplication(), false);
        }
    }
}
