/*
 * Tests the calendar, holiday and muhurat screens against the local file server from ServedFiles.
 * serveCalendars writes a main list and three JSON indexes whose PNG images have widths that
 * encode their position. home() starts MainActivity so it downloads the main list, and each test
 * then opens a screen and identifies the image shown by its bitmap width. Downloads run off the
 * main thread, so results are waited for with ServedFiles.await. The last three tests cover a
 * screen opened without the main list, the fallback to a stored copy, and a failed download with
 * no stored copy.
 */
package welvirex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import welvirex.ServedFiles;
import welvirex.Utils;
import welvirex.hindurituals.MainActivity;
import welvirex.hindurituals.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {
    @Rule
    public ServedFiles served = new ServedFiles();

    /** Serves a main list naming the three indexes, and an index of count images per screen. */
    private void serveCalendars() throws Exception {
        // Each STATUS names an index file that serveIndex writes, under the name given by its
        // first argument plus "_index".
        served.put(Utils.MAIN_LIST, "[{\"REMEDIE_NAME\":\"Calendar 2026\",\"STATUS\":\"cal_index\"},"
                + "{\"REMEDIE_NAME\":\"Holiday 2026\",\"STATUS\":\"hol_index\"},"
                + "{\"REMEDIE_NAME\":\"Muhurat 2026\",\"STATUS\":\"muh_index\"}]");
        // This gives calendar images 100 to 111 wide, holiday images 200 to 202 and muhurat images
        // 300 to 305.
        serveIndex("cal", 12, 100);
        serveIndex("hol", 3, 200);
        serveIndex("muh", 6, 300);
    }

    /** Image n of an index is as wide as base + n. */
    private void serveIndex(String name, int count, int base) throws Exception {
        // For example serveIndex("hol", 3, 200) writes hol_index as a JSON array of three entries,
        // hol0 to hol2, each with its number as DESCRIPTION and its own name as Image. It also
        // writes the files hol0 to hol2, 200 to 202 pixels wide.
        StringBuilder index = new StringBuilder("[");
        for (int n = 0; n < count; n++) {
            // A comma goes before every entry but the first, so the array stays valid JSON.
            index.append(n == 0 ? "" : ",").append("{\"NAME\":\"").append(name).append(n)
                    .append("\",\"DESCRIPTION\":\"").append(n).append("\",\"Image\":\"").append(name).append(n).append("\"}");
            served.put(name + n, ServedFiles.png(base + n));
        }
        served.put(name + "_index", index.append("]").toString());
    }

    /** Starts the app online, as its user does: home downloads the main list. */
    private MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils utils = new Utils(home);
        // await polls up to 200 times, 25 ms apart, idling the main looper each time, so the
        // download's result is delivered.
        ServedFiles.await(() -> utils.isFileAvailable(Utils.MAIN_LIST));
        return home;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the downloads have filled every slot of a screen's image list. */
    private static void downloaded(String[] slots) throws Exception {
        // Each poll re-reads the array, so slots the downloads fill later are seen; the screen's
        // list holds null until its image arrives.
        ServedFiles.await(() -> !Arrays.asList(slots).contains(null));
    }

    /** The width of the image on screen. */
    private static int shown(Activity screen) throws Exception {
        ImageView image = screen.findViewById(R.id.calendar_img);
        ServedFiles.await(() -> image.getDrawable() != null);
        // The width names the image shown; for instance 103 is calendar image 3.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static int click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return shown(screen);
    }

    @Test
    public void calendarShowsThisMonthAndSteps() throws Exception {
        serveCalendars();
        CalendarAct calendar = open(home(), R.id.calendar_btn, CalendarAct.class);
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        // The hint dialog must be dismissed before the month buttons are used; idling then runs
        // the dismissal.
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The sums here treat the month as 0 to 11. For month 5: shown 105, previous 104, next
        // 105, previous 104, monthname 105. For month 0, previous stays at 100 and next gives 101.
        int month = CalendarAct.getPresentMonth();
        downloaded(calendar.imgList);
        assertEquals(100 + month, shown(calendar));
        assertEquals(View.GONE, calendar.findViewById(R.id.status_ll).getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.add_notes_layout).getVisibility());
        assertEquals(100 + Math.max(month - 1, 0), click(calendar, R.id.previous));
        assertEquals(100 + (month == 0 ? 1 : month), click(calendar, R.id.next));
        click(calendar, R.id.previous);
        assertEquals(100 + month, click(calendar, R.id.monthname));

        // Opening the calendar a second time shows no new hint dialog, so the latest dialog is
        // still the first one.
        Robolectric.buildActivity(CalendarAct.class).setup();
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void holidaysStartAtThisQuarterAndWrap() throws Exception {
        serveCalendars();
        HolidayAct holiday = open(open(home(), R.id.calendar_btn, CalendarAct.class), R.id.holiday_layout, HolidayAct.class);
        // With three holiday images the steps wrap modulo 3. For quarter 0: shown 200, next 201,
        // previous 200, previous again 202.
        int quarter = HolidayAct.getPresentQuarter();
        downloaded(holiday.imgList);
        assertEquals(200 + quarter, shown(holiday));
        assertEquals(200 + (quarter + 1) % 3, click(holiday, R.id.next));
        assertEquals(200 + quarter, click(holiday, R.id.previous));
        assertEquals(200 + (quarter + 2) % 3, click(holiday, R.id.previous));
        // The holiday screen's label names the calendar, and tapping its layout opens CalendarAct.
        assertEquals("Calendar", ((TextView) holiday.findViewById(R.id.holiday_txt)).getText().toString());
        open(holiday, R.id.holiday_layout, CalendarAct.class);
    }

    @Test
    public void muhuratsStartAtTheFirstAndWrap() throws Exception {
        serveCalendars();
        MuhuratAct muhurat = open(open(home(), R.id.calendar_btn, CalendarAct.class), R.id.muhurat_layout, MuhuratAct.class);
        downloaded(muhurat.imgList);
        assertEquals(300, shown(muhurat));
        // Previous from the first muhurat wraps to the last, 305, and next wraps back to 300.
        assertEquals(305, click(muhurat, R.id.previous));
        assertEquals(300, click(muhurat, R.id.next));
        assertEquals(301, click(muhurat, R.id.next));
        assertEquals("Calendar", ((TextView) muhurat.findViewById(R.id.muhurat_txt)).getText().toString());
        open(muhurat, R.id.muhurat_layout, CalendarAct.class);
    }

    @Test
    public void withoutMainListTheScreenAsksForInternetAndCloses() {
        // Home never ran, so no main list is stored, and the screen shows the retry message
        // instead of loading.
        CalendarAct calendar = Robolectric.buildActivity(CalendarAct.class).setup().get();
        assertEquals("Please retry with internet.", ((TextView) calendar.findViewById(R.id.status)).getText().toString());
        assertFalse(calendar.isFinishing());
        // Advancing the fake clock by 5 seconds runs the screen's delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void failedDownloadFallsBackToTheStoredCopy() throws Exception {
        serveCalendars();
        home();
        int month = CalendarAct.getPresentMonth();
        assertEquals(100 + month, shown(Robolectric.buildActivity(CalendarAct.class).setup().get()));
        // The first calendar screen downloaded cal_index. Once it is no longer served, the second
        // screen must show the same month from the copy kept on the device.
        served.remove("cal_index");
        assertEquals(100 + month, shown(Robolectric.buildActivity(CalendarAct.class).setup().get()));
    }

    @Test
    public void failedDownloadWithNoStoredCopyAsksToTryAgain() throws Exception {
        serveCalendars();
        // The main list downloads, but its calendar index does not, and no copy of it was ever
        // stored.
        served.remove("cal_index");
        home();
        TextView status = Robolectric.buildActivity(CalendarAct.class).setup().get().findViewById(R.id.status);
        // Waits until the status leaves its loading text before checking the failure message.
        ServedFiles.await(() -> !status.getText().toString().equals("Loading…"));
        assertEquals("Download failed, please try again.", status.getText().toString());
    }
}
