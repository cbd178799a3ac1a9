/*
 * Shows one of three downloaded holiday images in a zoomable view, paged with previous and next
 * buttons. onCreate reads the main list file through Utils and, for each entry whose REMEDIE_NAME
 * starts with "Holiday", runs a LongThread that fetches the file named by its STATUS field. The
 * handler passes that file to downloadImages, which fills imgList slot by slot and fetches images
 * not yet stored. setMonthValue draws the slot at pDisplay, so the navigation methods only change
 * pDisplay and call it. An empty list file, or a failed fetch with no stored copy, shows a status
 * message and closes the activity five seconds later.
 */
package welvirex.calendar;

import welvirex.LongThread;
import welvirex.Utils;
import welvirex.hindurituals.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class HolidayAct extends Activity {

    Button prevBtn;
    Button nxtBtn;
    /**
     * Index of the imgList slot on screen; it starts at getPresentQuarter(), and the next and
     * previous buttons keep it between 0 and imgList.length - 1, wrapping at both ends.
     */
    int pDisplay;
    TextView monthName;
    /**
     * Year read once, when the activity object is built; only the date label's click listener
     * reads it.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    TouchImageView touchImageView;
    /**
     * Holds the status message; it is hidden once an image is drawn and stays visible while
     * loading or after an error.
     */
    LinearLayout statusLL;
    /**
     * One image file name per slot; downloadImages stores each name at the index given by the
     * entry's DESCRIPTION field, so a slot stays null until its entry is read or its download
     * finishes.
     */
    String[] imgList = new String[3];
    Utils utils;

    /**
     * Index of the holiday image that belongs to the current month.
     */
    public static int getPresentQuarter() {
        // Formatting today and parsing it back with the same English pattern gives today's date
        // with the time dropped, and only the month is read from it below; a date in September,
        // for example, gives Calendar.MONTH 8 and index 2.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        String dateInString = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date());

        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int quarter = 0;

        // Calendar.MONTH is zero-based, so January is 0. Months 0–3 give index 0, months 4–7 give
        // 1, and months 8–11 give 2.
        int month = cal.get(Calendar.MONTH);

        if(month < 4) {
            // Jan 1st thru Apr 30th
            quarter = 0;
        } else if(month > 3 && month < 8) {
            quarter = 1;
        } else {
            quarter = 2;
        }

        return quarter;
    }

    /**
     * Indexes at or above imgList.length are ignored, and any exception while loading is printed;
     * in both cases the current image stays. The maximum zoom is set again after each new bitmap.
     */
    public void setMonthValue(int q) {
        if (q < imgList.length ){
            try {
                Log.i("ABHISHEK", "Month : "+String.valueOf(q));
                loadImageFromStorage(imgList[q]);
                touchImageView.setMaxZoom(2.8f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes the file that Utils resolves for this name, shows it and hides the status layout; on
     * an IOException the status layout stays visible.
     */
    private void loadImageFromStorage(String fileName) {
        Bitmap b;
        FileInputStream fis;
        try {
            File imgFile = utils.getImgFileDirectory(fileName);
            fis = new FileInputStream(imgFile);
            b = BitmapFactory.decodeStream(fis);
            fis.close();
            touchImageView.setImageBitmap(b);
            statusLL.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender_activity);

        // Utils must exist before getList, which reads the list file through it. The Handlers made
        // there belong to this main thread, so their messages are handled only after onCreate
        // returns, when the views found below are already bound.
        utils = new Utils(this);
        getList(Utils.MAIN_LIST);

        statusLL = findViewById(R.id.status_ll);
        touchImageView = findViewById(R.id.calendar_img);
        prevBtn = findViewById(R.id.previous);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        monthName = findViewById(R.id.monthname);
        monthName.setOnClickListener(new setCurrentMonth());
        nxtBtn = findViewById(R.id.next);

        /***
         * Holiday layout on calendar activity
         */
        LinearLayout holidayLL = findViewById(R.id.holiday_layout);
        ImageView holidayImg = findViewById(R.id.holiday_img);
        holidayImg.setImageResource(R.drawable.calendar);
        TextView holidayTxt = findViewById(R.id.holiday_txt);
        holidayTxt.setText(R.string.calendar);
        holidayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayAct.this, CalendarAct.class);
                startActivity(intent);

            }
        });

        //set click action for muhurat layout on calender activity
        LinearLayout muhuratLL = findViewById(R.id.muhurat_layout);
        muhuratLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayAct.this, MuhuratAct.class);
                startActivity(intent);
            }
        });

        LinearLayout addNotesLL = findViewById(R.id.add_notes_layout);
        // The add-notes item is hidden here, and its click listener does nothing.
        addNotesLL.setVisibility(View.GONE);
        //set click action for add notes item layout
        addNotesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens on the slot for the current month; the label shows today's date, and tapping it
        // returns to that slot through setCurrentMonth.
        pDisplay = getPresentQuarter();
        Log.i("month2", String.valueOf(pDisplay));
        monthName.setText(getTodayDate());

        //get the next month template
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMonth();
            }
        });

        //get the previous month template
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevMonth();
            }
        });

        // The banner is built only when Utils.showAdds allows it; otherwise adView stays null,
        // which onDestroy checks.
        if (Utils.showAdds(getApplicationContext()))
            loadBanner();

    }

    //Facebook Banner Adds
    private AdView adView;
    private void loadBanner() {
        // Instantiate an AdView view
        adView = new AdView(this, getString(R.string.holiday_act_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.calendar_banner);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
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
     * Starts one background fetch for each entry whose REMEDIE_NAME starts with "Holiday", using
     * its STATUS value as the source. A list file of one character or less counts as no data and
     * shows the retry-with-internet message. A JSONException ends the loop, while fetches already
     * started keep running.
     */
    private void getList(String fileName) {
        String str = utils.getStrFromFile(fileName);
        if ( str.length() > 1 ) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    if ( jObj.getString("REMEDIE_NAME").startsWith("Holiday") ) {
                        final String DESC_URL = jObj.getString("STATUS");

                        utils.getExecutor().execute(new LongThread(Utils.MAIN_ACT_THREAD, DESC_URL, new Handler() {
                            @Override
                            public void handleMessage(Message inputMessage) {
                                // The message text is a status prefix followed by a file name;
                                // removing "Thread Completed " or "Thread Failed " leaves that
                                // name. A failed fetch still goes on when a stored copy of the
                                // file exists.
                                if (inputMessage.obj.toString().contains("Thread Completed")) {
                                    Log.i("ABHISHEK", inputMessage.obj.toString());
                                    downloadImages(inputMessage.obj.toString().replace("Thread Completed ", ""));
                                } else if (inputMessage.obj.toString().contains("Thread Failed")) {
                                    boolean isDownloaded = utils.isFileAvailable(inputMessage.obj.toString().replace("Thread Failed ", ""));
                                    if (isDownloaded) {
                                        downloadImages(inputMessage.obj.toString().replace("Thread Failed ", ""));
                                    } else {
                                        showStatusAndDismiss(getString(R.string.try_again));
                                    }
                                } else {
                                    showStatusAndDismiss(getString(R.string.retry));
                                }
                            }
                        }, this));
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
     * Puts statusMsg in the status view, then finishes the activity 5000 ms later through a
     * Handler on the main looper. setText runs directly, so callers must be on the UI thread.
     */
    private void showStatusAndDismiss(final String statusMsg){
        final TextView statusTV = findViewById(R.id.status);
        statusTV.setText(statusMsg);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable r = new Runnable() {
            public void run() {
                HolidayAct.this.finish();
            }
        };

        runOnUiThread(new Runnable() {
            public void run() {
                handler.postDelayed(r, 5000);
            }
        });
    }

    /**
     * Reads the image list from the given file and downloads the images not yet stored.
     * @param fileName
     */
    private void downloadImages(String fileName) {
        // DESCRIPTION must parse to a slot index from 0 to 2, and Image gives the file name. Names
        // already stored, or equal to "Image" in any case, go straight into imgList. Other names
        // are fetched, and on completion the handler stores the name and redraws the current slot.
        // A failed fetch stores the name only if the file exists anyway.
        Log.i("ABHISHEK", "downloadImages");
        String str = utils.getStrFromFile(fileName);
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                String NAME = jObj.getString("NAME");
                final int descValue = Integer.parseInt(jObj.getString("DESCRIPTION"));
                final String DESC_IMG = jObj.getString("Image");

                if (utils.isFileAvailable(DESC_IMG) || DESC_IMG.equalsIgnoreCase("Image")) {
                    imgList[descValue] = DESC_IMG;
                } else {
                    try {
                        utils.getExecutor().execute(new LongThread(Utils.DESC_IMG, DESC_IMG, new Handler() {
                            @Override
                            public void handleMessage(Message inputMessage) {
                                if (inputMessage.obj.toString().contains("Thread Completed")) {
                                    if (inputMessage.what == Utils.DESC_IMG) {
                                        imgList[descValue] = inputMessage.obj.toString().replace("Thread Completed ", "");
                                        Log.i("ABHISHEK", "Downloaded : " + inputMessage.obj.toString().replace("Thread Completed ", ""));
                                        if ( imgList.length == 3 ) {
                                            setMonthValue(pDisplay);
                                        }
                                    }
                                } else if (inputMessage.obj.toString().contains("Thread Failed")) {
                                    boolean isDownloaded = utils.isFileAvailable(inputMessage.obj.toString().replace("Thread Failed ", ""));
                                    if (isDownloaded) {
                                        imgList[descValue] = inputMessage.obj.toString().replace("Thread Failed ", "");
                                    } else {
                                        showStatusAndDismiss(getString(R.string.try_again));
                                    }
                                } else {
                                    showStatusAndDismiss(getResources().getString(R.string.retry));
                                }
                            }
                        }, this));
                    } catch (Exception e) {
                        Log.e("ABHISHEK", "Out Of Memory");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Draws whatever the current slot holds once all downloads are queued; slots filled later
        // are drawn by the completion handler.
        setMonthValue(pDisplay);

    }

    /***
     * Default today date
     * @return todayDatestr
     */
    public String getTodayDate(){
        // The pattern gives the short weekday, short month name and two-digit day in the device's
        // default locale, with no year.
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd");
        String todayDatestr = formatter.format(todayDate);
        return  todayDatestr;
    }

    /**
     * Display Next Month Calendar
     */
    public void showNextMonth() {
        // With three slots, pDisplay 2 wraps to 0; any lower index moves up by one, for example 0
        // to 1.
        int nextMonth = 0;
        if(pDisplay == imgList.length-1){
            nextMonth = 0;
            pDisplay = nextMonth ;
        }else {
            nextMonth = pDisplay + 1;
            pDisplay = nextMonth ;
        }
        setMonthValue(pDisplay);
    }

    /**
     * Display Previous Month
     */
    public void showPrevMonth() {
        // Going back from slot 0 wraps to imgList.length - 1, which is 2 here; otherwise pDisplay
        // steps back by one.
        int nextMonth = 0;
        if(pDisplay == 0){
            nextMonth = imgList.length-1;
            pDisplay = nextMonth ;
        }else {
            nextMonth = pDisplay - 1;
            pDisplay = nextMonth ;
        }
        setMonthValue(pDisplay);
    }

    /**
     * To set current Month when ever that try to change the day to
     * click on Next or Prev
     */
    class setCurrentMonth implements android.view.View.OnClickListener {
        /**
         * Returns to the slot for today's month from getPresentQuarter and redraws it.
         */
        public void onClick(View view) {
            int q = 0;
            q = getPresentQuarter();
            if (currentYear==2020 && pDisplay==10){
                q=12;
            }else if (currentYear==2020 && pDisplay==11){
                q=13;
            }
            pDisplay = q ;
            setMonthValue(pDisplay);
        }
    }
}
