/*
 * Shows one month's zoomable image at a time, with buttons to step months and links to the
 * holiday, muhurat and notes screens. At start it reads a cached JSON list and, for each entry
 * whose REMEDIE_NAME starts with Calendar, runs a LongThread whose result reaches downloadImages
 * through a main-looper Handler. downloadImages fills imgList with an image file name per month
 * index, queuing more LongThreads for images not yet stored. presentMonth is the shared index into
 * imgList that the buttons, the month label and each finished download display through
 * setMonthValue. If nothing usable arrives, a status message shows and the screen closes after
 * five seconds.
 */
package welvirex.calendar;

import welvirex.LongThread;
import welvirex.Utils;
import welvirex.hindurituals.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAct extends Activity {
    Button prevBtn, nxtBtn;
    TextView monthName;
    /**
     * Index into imgList of the month on screen, set from Calendar.MONTH, which counts from 0; the
     * hard-coded remapping can also set 12 or 13.
     */
    int presentMonth;
    Utils utils;
    LinearLayout statusLL;
    private com.facebook.ads.AdView adView;
    /**
     * Read once when the activity is built, so the year checks below do not change while it stays
     * open.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    TouchImageView touchImageView;
    /**
     * Image file names by month index, filled by downloadImages; a slot stays null until its entry
     * arrives.
     */
    String[] imgList = new String[12];

    SharedPreferences prefs;

    /**
     * Formats the current time to a day-precision string and parses it back, which drops the time
     * of day. It then returns Calendar.MONTH of the result, a zero-based value from 0 to 11.
     */
    public static int getPresentMonth() {
        // Returns the Present Month Number
        Date date = null;
        try {
            date = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
                    .parse(new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);

    }

    /**
     * Not cancelable, so only the OK button closes it, and that press records pinch=ok so onCreate
     * skips the dialog on later launches.
     */
    public void showPinchDialog(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                storeInPrefs("pinch", "ok");
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Saved with apply, so the write finishes in the background; prefs must already be set, which
     * onCreate does before it can show the dialog.
     */
    public void storeInPrefs(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Only indexes below 12 reach the image loader; larger ones are ignored and the current image
     * stays. Any exception while loading, including one from a negative index, is printed and
     * swallowed.
     */
    public void setMonthValue(int i) {
        if (i < imgList.length) {
            try {
                Log.i("CALTAG", "Month : " + String.valueOf(i));
                loadImageFromStorage(imgList[i]);

                touchImageView.setMaxZoom(2.8f);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the name to a file through Utils, decodes it to a bitmap and shows it. The status
     * area is hidden once the file opens and reads without an IOException; a missing file raises
     * FileNotFoundException, so the status stays visible.
     */
    private void loadImageFromStorage(String img_name) {

        try {
            File file = utils.getImgFileDirectory(img_name);
            FileInputStream fis = new FileInputStream(file);
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            touchImageView.setImageBitmap(b);
            statusLL.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender_activity);
        utils = new Utils(CalendarAct.this);
        // Runs right after setContentView because its no-data path calls showStatusAndDismiss,
        // which looks up the status view at once.
        getList(Utils.MAIN_LIST);
        statusLL = findViewById(R.id.status_ll);
        touchImageView = findViewById(R.id.calendar_img);
        prevBtn = findViewById(R.id.previous);
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        monthName = findViewById(R.id.monthname);
        monthName.setOnClickListener(new setCurrentMonth());
        nxtBtn = findViewById(R.id.next);

        LinearLayout holidayLayout = findViewById(R.id.holiday_layout);
        holidayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarAct.this, HolidayAct.class);
                startActivity(intent);
            }
        });
        LinearLayout muhuratLayout = findViewById(R.id.muhurat_layout);
        muhuratLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarAct.this, MuhuratAct.class);
                startActivity(intent);
            }
        });

        LinearLayout addNotesLayout = findViewById(R.id.add_notes_layout);
        // The notes link is hidden, so its click listener below cannot fire while it stays GONE.
        addNotesLayout.setVisibility(View.GONE);
        addNotesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CalendarAct.this, NotesAct.class);
                startActivity(intent);
            }
        });

        // Store Prefs

        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A null value means OK was never pressed in the pinch dialog, so the zoom hint shows
        // again.
        String value = prefs.getString("pinch", null);
        if (value == null) {
            showPinchDialog(getString(R.string.important), getString(R.string.zoom));
        }


        // Months 10 and 11 of one hard-coded year map to indexes 12 and 13. setCurrentMonth
        // repeats the same mapping, and showNextMonth and showPrevMonth wrap around those two
        // values.
        int p = getPresentMonth();
        /* Code For Hard Coding 10-11 month of 2020 */
        if (currentYear == 2020 && p == 10) {
            p = 12;
        } else if (currentYear == 2020 && p == 11) {
            p = 13;
        }
        presentMonth = p;

        Log.i("month2", String.valueOf(presentMonth));
        // The label shows today's date, not the month on screen; tapping it returns to the present
        // month through setCurrentMonth.
        monthName.setText(getTodayDate());
        nxtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMonth();
            }
        });
        prevBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevMonth();
            }
        });

        if (Utils.showAdds(getApplicationContext())) {
            // Show Adds
            loadBanner();
        }

    }

    private void loadBanner() {
        adView = new com.facebook.ads.AdView(this, getString(R.string.calendar_act_banner),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.calendar_banner);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads the cached text for url through Utils; a length of 0 or 1 counts as no data. Each
     * entry whose REMEDIE_NAME starts with Calendar starts a LongThread on the Utils executor with
     * its STATUS value. The Handler on the main looper turns the reply into a file name for
     * downloadImages.
     */
    private void getList(String url) {
        String respString = utils.getStrFromFile(url);

        if (respString.length() > 1) {
            try {
                JSONArray array = new JSONArray(respString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String astroName = obj.getString("REMEDIE_NAME");
                    if (astroName.startsWith("Calendar")) {
                        String imgLink = obj.getString("STATUS");
                        utils.getExecutor().execute(new LongThread(
                                Utils.MAIN_ACT_THREAD,
                                imgLink,
                                // callback to receive the thread's result
                                new Handler(CalendarAct.this.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // Replies are strings prefixed with Thread Completed or
                                        // Thread Failed and a space, and stripping the prefix
                                        // leaves the file name. A failed reply still proceeds if
                                        // that file already exists.
                                        if (msg.obj.toString().contains("Thread Completed")) {
                                            Log.i("CALTAG", msg.obj.toString());
                                            downloadImages(msg.obj.toString().replace("Thread Completed ", ""));
                                        } else if (msg.obj.toString().contains("Thread Failed")) {
                                            // Check if File is available
                                            if (utils.isFileAvailable(msg.obj.toString().replace("Thread Failed ", ""))) {
                                                downloadImages(msg.obj.toString().replace("Thread Failed ", ""));
                                            } else {
                                                showStatusAndDismiss(getString(R.string.try_again));
                                            }
                                        } else {
                                            // Any reply without either prefix shows the retry text
                                            // and closes the screen after five seconds.
                                            showStatusAndDismiss(getString(R.string.retry));
                                        }
                                    }
                                },
                                CalendarAct.this
                        ));
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showStatusAndDismiss(getString(R.string.retry_with_internet));
        }
    }

    /**
     * Shows msg in the status view, then closes the screen 5000 ms later by posting finish to a
     * main-looper Handler.
     */
    private void showStatusAndDismiss(String msg) {
        TextView statusTV = findViewById(R.id.status);
        statusTV.setText(msg);
        final Handler h = new Handler(Looper.getMainLooper());
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                h.postDelayed(r, 5000);
            }
        });
    }

    /**
     * Parses the downloaded list, reading each entry's DESCRIPTION as the month index and its
     * Image value as the file name. Images already stored, or named Image, go straight into
     * imgList. Others start a LongThread whose Handler stores the name on success, or on a failure
     * whose file exists.
     */
    private void downloadImages(String filename) {
        Log.i("CALTAG", "downloadImages");

        String respString2 = utils.getStrFromFile(filename);
        try {
            JSONArray array = new JSONArray(respString2);
            for (int j = 0; j < array.length(); j++) {
                JSONObject obj = array.getJSONObject(j);
                obj.getString("NAME");
                String calendarMonth = obj.getString("DESCRIPTION");
                // The Handler below captures dVal, so each download writes the slot of its own
                // entry; a DESCRIPTION of 3 fills imgList[3].
                int dVal = Integer.parseInt(calendarMonth);
                String imgName = obj.getString("Image");
                if (!utils.isFileAvailable(imgName) && !imgName.equalsIgnoreCase("Image")) {
                    try {

                        utils.getExecutor().execute(new LongThread(
                                Utils.DESC_IMG,
                                imgName,
                                new Handler(CalendarAct.this.getMainLooper()) {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.obj.toString().contains("Thread Completed")) {
                                            // Only replies tagged DESC_IMG in msg.what update
                                            // imgList and redraw presentMonth, so a newly finished
                                            // month appears at once if it is the one on screen.
                                            if (msg.what == Utils.DESC_IMG) {
                                                imgList[dVal] = msg.obj.toString().replace("Thread Completed ", "");
                                                Log.i("CALTAG", "Downloaded : " + msg.obj.toString().replace("Thread Completed ", ""));
                                                if (imgList.length == 12) {
                                                    setMonthValue(presentMonth);
                                                }
                                            }
                                        } else if (msg.obj.toString().contains("Thread Failed")) {
                                            if (utils.isFileAvailable(msg.obj.toString().replace("Thread Failed ", ""))) {
                                                // The stored name is kept, but the screen is not
                                                // redrawn here; it shows on the next month change.
                                                imgList[dVal] = msg.obj.toString().replace("Thread Failed ", "");

                                            } else {
                                                showStatusAndDismiss(getString(R.string.try_again));
                                            }

                                        } else {
                                            showStatusAndDismiss(getResources().getString(R.string.retry));
                                        }
                                    }
                                }
                                , CalendarAct.this
                        ));

                    } catch (Exception e) {
                        // Any exception from creating or queuing the task is logged under this
                        // message, and the loop goes on.
                        Log.e("CALTAG", "Out Of Memory");
                    }


                } else {
                    imgList[dVal] = imgName;
                }
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        // Draws the present month straight after the loop, using names already stored, while
        // queued downloads fill the rest later.
        setMonthValue(presentMonth);
    }

    /**
     * Uses the default locale: abbreviated weekday, abbreviated month and two-digit day.
     */
    public String getTodayDate() {
        return new SimpleDateFormat("EEE MMM dd").format(Calendar.getInstance().getTime());
    }

    public void showNextMonth() {
        int p;
        // Moving forward from 13, or from 11 in any year but 2020, wraps to 0. Any other month
        // moves forward by one.
        if (presentMonth == 13 || (presentMonth == 11 && currentYear != 2020)) {
            p = 0;
        } else {
            p = presentMonth + 1;
        }
        presentMonth = p;
        setMonthValue(p);
    }

    /**
     * Stepping back from 0 goes to 11 in one hard-coded year, to 13 in the other, and otherwise
     * stays at 0. Any other month moves back by one, for example 5 to 4.
     */
    public void showPrevMonth() {
        int p;
        if (presentMonth == 0) {
            if (currentYear == 2021) {
                p = 11;
            } else {
                if (currentYear == 2020) {
                    p = 13;
                } else {
                    p = 0;
                }
                setMonthValue(presentMonth);
            }
        } else {
            p = presentMonth - 1;
        }
        presentMonth = p;
        setMonthValue(p);
    }

    /**
     * Listener on the month label that jumps back to the present month, with the same 10 and 11
     * remapping as onCreate.
     */
    class setCurrentMonth implements OnClickListener {
        @Override
        public void onClick(View v) {

            int p = getPresentMonth();
            /* Code For Hard Coding 10-11 month of 2020 */
            if (currentYear == 2020 && p == 10) {
                p = 12;
            } else if (currentYear == 2020 && p == 11) {
                p = 13;
            }
            presentMonth = p;
            setMonthValue(p);

        }
    }
}
