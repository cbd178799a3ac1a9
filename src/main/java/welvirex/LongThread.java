/*
 * Downloads one file by id into the app's private imageDir on a worker thread and reports the
 * outcome to a Handler. run decides whether a download is needed, getBitmap streams the response
 * to disk and returns the id or null, and sendMessage posts a Message whose what is the thread
 * number and whose obj is a status string. The caller supplies the Handler and Activity, and both
 * must be set before the runnable executes.
 */
package welvirex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LongThread implements Runnable {
    public static final String TAG = "AM_LongThread";
    int threadNo;
    Handler handler;
    private Activity activity;
    private String imageUrl;
    private Utils utils;

    public LongThread() {
        super();
    }

    /**
     * The Utils built here checks the same imageDir path that getBitmap writes to.
     */
    public LongThread(int threadNo, String imageUrl, Handler handler, Activity activity) {
        super();
        this.threadNo = threadNo;
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.activity = activity;
        utils = new Utils(activity);
    }

    @Override
    public void run() {
        String result = "";
        Log.i(TAG, "Starting Thread : " + threadNo);
        // The thread numbered MAIN_ACT_THREAD always downloads again; any other number reuses a
        // cached file when one exists. E.g. threadNo 2 with imageDir/abc already present sends
        // "Thread Completed abc" without a network call.
        if (threadNo == Utils.MAIN_ACT_THREAD || !utils.isFileAvailable(imageUrl)) {
            result = getBitmap(imageUrl);
            if (result == null) {
                sendMessage(threadNo, "Thread Failed " + imageUrl);
            } else
                sendMessage(threadNo, "Thread Completed " + result);
        } else {
            sendMessage(threadNo, "Thread Completed " + imageUrl);
        }
        Log.i(TAG, "Thread Completed " + threadNo);
    }

    /**
     * The message is handled on the Handler's looper thread, not on this worker thread.
     */
    public void sendMessage(int threadNo, String message) {
        handler.obtainMessage(threadNo, message).sendToTarget();
    }

    private String getBitmap(String fileId) {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream outputStream = null;
        File imgFile = null;
        try {
            URL url = new URL(Utils.FILE_URL + fileId);
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 30 seconds, so a stalled server ends as a
            // failed download instead of a hung thread.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);

            is = connection.getInputStream();

            // Save the response into the app's imageDir
            if (is != null) {
                ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                imgFile = new File(directory, fileId);
                outputStream = new FileOutputStream(imgFile);
                int read = 0;
                byte[] bytes = new byte[1024];
                while ((read = is.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, read);
                }
            }

        } catch (Exception e) {
            // A file cut short, or one that could not be written, is removed and reported as
            // failed, so it is never taken for a cached copy.
            e.printStackTrace();
            if (imgFile != null) {
                imgFile.delete();
                imgFile = null;
            }
        } finally {
            if (connection != null)
                connection.disconnect();
            try {
                if (is != null)
                    is.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                // close exception
                Log.e(TAG, "Error in when close the inputstream." + e);
            }
        }
        // Returns fileId once the whole response was saved, and null if anything threw.
        return (imgFile != null) ? fileId : null;
    }
}
