/*
 * Robolectric tests of the text-only list and detail screens. Each test builds a list activity and
 * clicks a row. It checks that the recorded intent names the expected detail class, then builds
 * that class from the same intent so its extras reach the detail screen. The last test destroys
 * detail screens right after setup and reads their private tCount field by reflection, expecting
 * it to stay 0 after a real wait.
 */
package welvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import welvirex.bhojanpani.BhoPanAct;
import welvirex.bhojanpani.BhoPanDesc;
import welvirex.bramhand.BramAct;
import welvirex.bramhand.BramDesc;
import welvirex.hindurituals.DescriptionActivity;
import welvirex.hindurituals.R;
import welvirex.ritiriwaz.RiwazAct;
import welvirex.ritiriwaz.RiwazDesc;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /** Taps row pos of a list screen and starts the detail screen with the recorded intent. */
    private static <T extends Activity> T tap(Class<? extends Activity> listScreen, int pos, Class<T> detailScreen) {
        Activity list = Robolectric.buildActivity(listScreen).setup().get();
        // Every list screen passed in must use this id for its ListView, or findViewById returns
        // null.
        ListView listView = list.findViewById(R.id.riwaz_listView);
        // Simulates a tap on row pos, so the screen's item listener calls startActivity before
        // this returns.
        shadowOf(listView).performItemClick(pos);
        // Pops the intent the tap recorded; if none was started this is null and the next line
        // throws.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(detailScreen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(detailScreen, intent).setup().get();
    }

    private static String head(Activity detail) {
        return ((TextView) detail.findViewById(R.id.head)).getText().toString();
    }

    /** The description that the detail screen added below the heading. */
    private static String description(Activity detail) {
        LinearLayout lin = detail.findViewById(R.id.lin);
        // The screen appends its description TextView after the layout's own children, so the last
        // child is the description.
        return ((TextView) lin.getChildAt(lin.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void riwazTitleOpensItsDescription() {
        RiwazAct riwaz = Robolectric.buildActivity(RiwazAct.class).setup().get();
        assertEquals(43, ((ListView) riwaz.findViewById(R.id.riwaz_listView)).getAdapter().getCount());
        // Index 42 is the last of the 43 rows, so this checks that the title and description
        // arrays still line up at their end.
        RiwazDesc detail = tap(RiwazAct.class, 42, RiwazDesc.class);
        assertEquals("कन्या की प्रतिज्ञाएँ", head(detail));
        assertEquals("विवरण 43: कन्या की प्रतिज्ञाएँ", description(detail));
    }

    @Test
    public void bramhandItemOpensItsDescription() {
        BramDesc detail = tap(BramAct.class, 1, BramDesc.class);
        assertEquals("Lok", head(detail));
        assertEquals("The fourteen lok are the worlds.", description(detail));
    }

    @Test
    public void bhojanSteppingStopsAtBothEnds() {
        // Tracing the stepping: start at entry 0; previous shows the first-entry toast and stays
        // at 0; next twice reaches entry 2, the last; next again shows the last-entry toast and
        // stays; previous goes back to entry 1.
        BhoPanDesc detail = tap(BhoPanAct.class, 0, BhoPanDesc.class);
        View next = detail.findViewById(R.id.show_next);
        View previous = detail.findViewById(R.id.show_prev);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("Bhojan se pehle", head(detail));

        previous.performClick();
        assertEquals("This is the first entry.", ShadowToast.getTextOfLatestToast());
        assertEquals("Wash hands and feet before eating.", description(detail));

        next.performClick();
        next.performClick();
        assertEquals("Pani ka niyam", head(detail));
        assertEquals("Drink water sitting down.", description(detail));
        next.performClick();
        assertEquals("This is the last entry.", ShadowToast.getTextOfLatestToast());
        assertEquals("Pani ka niyam", head(detail));

        previous.performClick();
        assertEquals("Bhojan ke samay", head(detail));
        assertEquals("Eat facing east, in silence.", description(detail));
    }

    @Test
    public void detailTimersStopWhenTheScreenIsDestroyed() throws Exception {
        // The item extras are read by BramDesc and BhoPanDesc, and the ritual extras by
        // DescriptionActivity.
        Intent item = new Intent().putExtra("name", "Lok").putExtra("pos", 1);
        Intent ritual = new Intent().putExtra("title", "Aarti").putExtra("desc", "Lamps are waved.")
                .putExtra("location", "Temple").putExtra("image", "Image");
        List<ActivityController<? extends Activity>> screens = Arrays.asList(Robolectric.buildActivity(BramDesc.class, item),
                Robolectric.buildActivity(BhoPanDesc.class, item), Robolectric.buildActivity(DescriptionActivity.class, ritual));
        for (ActivityController<? extends Activity> screen : screens) {
            // Destroying right after setup means any timer started while the screen is created
            // must be stopped by destroy for the count to stay 0.
            screen.setup().destroy();
        }
        // A real sleep lets timers on other threads fire, and idling the main looper then runs any
        // ticks they posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : screens) {
            // getDeclaredField looks only at the concrete class, so each screen must declare
            // tCount itself or NoSuchFieldException is thrown.
            Field ticks = screen.get().getClass().getDeclaredField("tCount");
            ticks.setAccessible(true);
            assertEquals(screen.get().getClass().getName(), 0, ticks.getInt(screen.get()));
        }
    }
}
