/*
 * Shared helpers for the screens: a two-step connectivity check, lookups of cached files in the
 * app's private imageDir, an ads on/off flag and a set of visited ids kept in the PREFS shared
 * preferences, a thread pool factory and a UTF-8 text reader. Instance methods use the Context
 * given to the constructor, while the ads methods are static and take one. isFileAvailable and
 * getImgFileDirectory build imageDir paths the same way, so both find a file that LongThread saved
 * there.
 */
package welvirex;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * LongThread compares its thread number against this value to decide whether to skip the
     * cache.
     */
    public static int MAIN_ACT_THREAD = 1;
    public static int DESC_IMG;
    public static String MAIN_LIST = "3-tXQAoCk4hofOOmQGT0BcDoMGTjB3nk";
    /**
     * The file server's address, to which LongThread appends a file's id, and the connectivity
     * probe's. Each can be set with a system property of its name.
     */
    public static String FILE_URL = System.getProperty("FILE_URL", "https://drive.google.com/uc?id=1");
    public static String PROBE_URL = System.getProperty("PROBE_URL", "http://clients3.google.com/generate_204");
    private static final String mypreference = "PREFS";
    private static final String SHARED_PREFS_SHOW_ADD = "show_adds";
    private String TOKEN = "@xyz@";
    private String VISITED = "visited";
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean haveNet = (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnectedOrConnecting());
        boolean isConnected = false;
        // The probe runs only when the system reports an active network, so an offline device
        // returns false without waiting.
        if (haveNet) {
            // Lifts StrictMode's limits for the calling thread, so the probe's blocking request is
            // allowed even on the main thread; nothing restores the policy afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            isConnected = isConnected();
        }
        return isConnected;
    }

    private boolean isConnected() {
        /*
        To avoid false positives, first check if the device has a connection to a local area network.
        If it does, then check if the device has Internet access by trying to ping a known Internet host.
        Since it is expected that the network response is quick, set the connection and read timeouts to a low value.
         */
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            HttpURLConnection urlc = null;
            try {
                URL url = new URL(PROBE_URL);
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                // These low timeouts bound the wait to roughly three seconds in all, 1.5 to
                // connect plus 1.5 to read.
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                // Only an HTTP 204 with a zero-length body counts as online. A network that
                // answers with any other code or with a body, such as a redirect page, yields
                // false.
                return (urlc.getResponseCode() == 204 &&
                        urlc.getContentLength() == 0);
            } catch (IOException e) {
                Log.i("warning", "Error checking internet connection", e);
            } finally {
                if (urlc != null) {
                    urlc.disconnect();
                }
            }
        }
        return false;
    }

    public boolean isFileAvailable(String imageUrl) {
        ContextWrapper cw = new ContextWrapper(this.context.getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File imgFile = new File(directory, imageUrl);
        return imgFile.exists();
    }

    public static boolean showAdds(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // Defaults to true, so ads show until hideAdds stores false.
        return sharedpreferences.getBoolean(SHARED_PREFS_SHOW_ADD, true);
    }

    /**
     * Stores showAdd under the key that showAdds reads. apply writes to disk in the background,
     * but showAdds sees the new value at once.
     */
    public static void hideAdds(Context context, boolean showAdd) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(SHARED_PREFS_SHOW_ADD, showAdd);
        editor.apply();
    }

    public ThreadPoolExecutor getExecutor() {
        int processors = Runtime.getRuntime().availableProcessors();
        // Core and maximum sizes are equal and the queue is unbounded, so the pool stays at twice
        // the processor count and extra tasks wait. For example, a device with 4 cores gets 8
        // threads. Each call builds a separate pool.
        return new ThreadPoolExecutor(processors * 2, processors * 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public String readFile(File fl) {
        String content = "";
        try (FileInputStream fin = new FileInputStream(fl);
             InputStreamReader iStreamR = new InputStreamReader(fin, "UTF-8");
             BufferedReader reader = new BufferedReader(iStreamR)) {
            StringBuilder text = new StringBuilder();
            String line;
            // readLine strips line endings and a newline is appended after each line, so "a\r\nb"
            // becomes "a\nb\n" and an empty file gives an empty string.
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            content = text.toString();
        } catch (IOException e) {
            // unreadable file yields an empty string
        }
        return content;
    }

    public void storeId(String visitedId) {
        Set<String> storedSet = getSavedStringSets();
        // A new set is built instead of adding to the stored one, because a set returned by
        // getStringSet must not be modified. Adding an id that is already present leaves the set
        // unchanged.
        final Set<String> myHashSet = new HashSet<>();
        myHashSet.add(visitedId);
        if (storedSet != null) {
            myHashSet.addAll(storedSet);
        }
        SharedPreferences sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putStringSet(VISITED, myHashSet);
        spEditor.apply();
    }

    public Set<String> getSavedStringSets() {
        SharedPreferences sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Returns null until storeId has run once.
        return sp.getStringSet(VISITED, null);
    }

    public String getStrFromFile(String fileId) {
        // Yields an empty string when the file is missing or unreadable, because readFile catches
        // the IOException.
        return readFile(getImgFileDirectory(fileId));
    }

    public File getImgFileDirectory(String fileId) {
        ContextWrapper cw = new ContextWrapper(this.context.getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        return new File(directory, fileId);
    }

}
