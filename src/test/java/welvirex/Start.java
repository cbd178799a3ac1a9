package welvirex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welvirex.hindurituals.MainActivity;

/**
 * Starts the app in its host, Robolectric, which creates AmdApp from the manifest, then the
 * launcher MainActivity, and prints what the home screen shows. Run it with
 * mvn -B -q test -Dtest=Start (see the README for pointing it at the file-server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Screen: " + home.getTitle());
        print(home.getWindow().getDecorView());
        Utils utils = new Utils(home);
        for (int i = 0; i < 50 && !utils.isFileAvailable(Utils.MAIN_LIST); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Main list downloaded: " + utils.isFileAvailable(Utils.MAIN_LIST));
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
