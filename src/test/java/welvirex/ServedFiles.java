package welvirex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import fileserver.FileServer;

/**
 * Starts the file-server stand-in on a free port of this machine, serving files that the test
 * writes, and points the app's file and probe addresses at it for the test's length.
 */
public class ServedFiles extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String fileUrl;
    private String probeUrl;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = FileServer.start(folder.getRoot(), 0);
        fileUrl = Utils.FILE_URL;
        probeUrl = Utils.PROBE_URL;
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        Utils.FILE_URL = address + "/uc?id=";
        Utils.PROBE_URL = address + "/generate_204";
    }

    @Override
    protected void after() {
        Utils.FILE_URL = fileUrl;
        Utils.PROBE_URL = probeUrl;
        server.stop(0);
        folder.delete();
    }

    public void put(String id, byte[] content) throws IOException {
        Files.write(new File(folder.getRoot(), id).toPath(), content);
    }

    public void put(String id, String content) throws IOException {
        put(id, content.getBytes(StandardCharsets.UTF_8));
    }

    public void remove(String id) {
        new File(folder.getRoot(), id).delete();
    }

    /** A PNG picture whose width tells which one the screen shows. */
    public static byte[] png(int width) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Runs the main looper until the downloads on other threads have brought the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
