/*
 * Checks that each home-screen button starts its intended screen or web link. Before each test,
 * ConnectivityManager is set to report no active network, and a fresh MainActivity is built.
 */
package welvirex.hindurituals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welvirex.AmdApp;
import welvirex.bhojanpani.BhoPanAct;
import welvirex.bramhand.BramAct;
import welvirex.calendar.CalendarAct;
import welvirex.ritiriwaz.RiwazAct;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home;

    @Before
    public void startOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes getActiveNetworkInfo return null while the screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Popping each intent means the next call sees only the intent from the next click.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AmdApp);
        // The main access button opens ListActivity for the "ITEM" category.
        Intent list = click(R.id.get_access_btn);
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("ITEM", list.getStringExtra("catagory"));
        Object[][] screens = {
                {R.id.dharam_vigyan, VigyanAct.class}, {R.id.riti_riwaz, RiwazAct.class},
                {R.id.bramhand_rachna, BramAct.class}, {R.id.bhojan_pani_niyam, BhoPanAct.class},
                {R.id.calendar_btn, CalendarAct.class}, {R.id.about_btn, AboutApp.class},
                {R.id.other_apps_btn, OtherApps.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), click((Integer) screen[0]).getComponent().getClassName());
        }
        // Rate and privacy start ACTION_VIEW intents with URLs rather than app screens.
        Intent rate = click(R.id.rate_btn);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=welvirex.hindurituals", rate.getDataString());
        Intent privacy = click(R.id.privacy_policy_btn);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://docs.example/privacy-policy", privacy.getDataString());
        assertEquals(UPIAct.class.getName(), click(R.id.remove_adds_btn).getComponent().getClassName());
        // By the end of these clicks home has called finish.
        assertTrue(home.isFinishing());
    }
}
