/*
 * Tests the app's downloads over real HTTP to local servers. ServedFiles serves files and the
 * connectivity probe. Two tests open raw ServerSockets: one as a probe that never replies, one as
 * a download cut off mid-body. The home tests check that MainActivity stores the main list,
 * retries on resume, and stays offline unless the probe answers 204. The detail tests check that
 * DescriptionActivity downloads a picture by its id and hides the view, keeping no file, when the
 * transfer breaks.
 */
package welvirex.hindurituals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import welvirex.ServedFiles;
import welvirex.Utils;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public ServedFiles served = new ServedFiles();

    @Test
    public void homeDownloadsTheMainListWhenOnline() throws Exception {
        served.put(Utils.MAIN_LIST, "[{\"REMEDIE_NAME\":\"Calendar\",\"STATUS\":\"cal\"}]");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils utils = new Utils(home);
        ServedFiles.await(() -> utils.isFileAvailable(Utils.MAIN_LIST));
        // The served file has no trailing newline, so the newline comes from getStrFromFile.
        assertEquals("[{\"REMEDIE_NAME\":\"Calendar\",\"STATUS\":\"cal\"}]\n", utils.getStrFromFile(Utils.MAIN_LIST));
    }

    @Test
    public void homeRetriesAFailedDownloadOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Utils utils = new Utils(controller.get());
        // A condition that is never true makes await run all its polls, about 5 seconds, so the
        // first download fails while nothing is served.
        ServedFiles.await(() -> false);
        assertFalse(utils.isFileAvailable(Utils.MAIN_LIST));
        served.put(Utils.MAIN_LIST, "[]");
        // Pausing and resuming home must start a new download attempt.
        controller.pause().resume();
        ServedFiles.await(() -> utils.isFileAvailable(Utils.MAIN_LIST));
        assertTrue(utils.isFileAvailable(Utils.MAIN_LIST));
    }

    @Test
    public void homeStaysOfflineUnlessTheProbeAnswers204() throws Exception {
        served.put(Utils.MAIN_LIST, "[]");
        // The probe now points at a path that is not served, so it cannot get a 204.
        Utils.PROBE_URL = Utils.FILE_URL + "missing";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Utils utils = new Utils(home);
        assertFalse(utils.isNetworkConnected());
        // A probe that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The socket's backlog accepts the connection although nothing calls accept, so the
            // request gets no reply.
            Utils.PROBE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/generate_204";
            // Runs the check on another thread and passes only if it returns false within 10
            // seconds.
            assertFalse(CompletableFuture.supplyAsync(utils::isNetworkConnected).get(10, TimeUnit.SECONDS));
        }
        Thread.sleep(300);
        // Home found itself offline, so the main list is still not downloaded.
        assertFalse(utils.isFileAvailable(Utils.MAIN_LIST));
    }

    /** Opens the detail screen of an entry whose picture is the given id, and returns its picture. */
    private static ImageView detailPicture(String id) {
        Intent intent = new Intent().putExtra("title", "Aarti").putExtra("desc", "Lamps are waved.")
                .putExtra("location", "Temple").putExtra("image", id);
        return Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get().findViewById(R.id.desc_img);
    }

    @Test
    public void detailDownloadsAPictureNamedByItsId() throws Exception {
        // The id is used as the file name on the server and on the device.
        String id = "0123456789abcdef0123456789abcdef";
        served.put(id, ServedFiles.png(77));
        ImageView picture = detailPicture(id);
        ServedFiles.await(() -> picture.getDrawable() != null);
        // A 77-pixel-wide bitmap proves the picture came from the served file.
        assertEquals(77, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void detailHidesAPictureWhoseDownloadDrops() throws Exception {
        String id = "0123456789abcdef0123456789abcdef";
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Sends the start of a 1024-byte chunk, then closes the connection.
            new Thread(() -> {
                try (Socket client = dropping.accept()) {
                    // Reads the request before replying, so the client has sent it when the reply
                    // begins.
                    client.getInputStream().read(new byte[4096]);
                    // Only three body bytes follow the chunk header, and leaving the try block
                    // closes the socket mid-chunk.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPNG"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }).start();
            // ServedFiles restores FILE_URL after the test.
            Utils.FILE_URL = "http://127.0.0.1:" + dropping.getLocalPort() + "/uc?id=";
            ImageView picture = detailPicture(id);
            ServedFiles.await(() -> picture.getVisibility() == View.GONE);
            assertEquals(View.GONE, picture.getVisibility());
            // The broken transfer must not leave a file under the id.
            assertFalse(new Utils(picture.getContext()).isFileAvailable(id));
        }
    }
}
