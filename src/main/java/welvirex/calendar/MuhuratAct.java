/*
 * Shows one of six downloaded muhurat images in a zoomable view, starting at the first and paged
 * with previous and next buttons. onCreate reads the main list through Utils; each entry whose
 * REMEDIE_NAME starts with "Muhurat" names a list file in STATUS, and a background LongThread
 * fetches that file. Its handler passes the file to downloadImages, which fills imgList by slot
 * and fetches missing images, while setMonthValue draws the slot at pDisplay. An empty list file,
 * or a failed fetch with no stored copy, shows a status message and closes the screen five seconds
 * later.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuhuratAct extends Activity {

    Button prevBtn;
    Button nxtBtn;
    /**
     * Index of the slot on screen, from 0 to 5; it is set to 0 on creation and whenever the date
     * label is tapped.
     */
    private int pDisplay;
    TextView monthName;
    TouchImageView touchImageView;
    LinearLayout statusLL;
    /**
     * Six image file names, indexed by each entry's DESCRIPTION value; a slot is null until its
     * entry is read or its download completes.
     */
    String[] imgList = new String[6];
    private Utils utils;

    /**
     * Draws slot q only when q is below the array length; an exception during loading is printed,
     * and the previous image stays.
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
     * Decodes the file that Utils resolves for this name, shows it, then hides the status layout;
     * an IOException leaves the status visible.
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
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calender_activity);

        // getList needs utils first. Its Handler belongs to the main thread, so results are
        // handled after onCreate returns, when the views below are already bound.
        utils = new Utils(this);
        getList(Utils.MAIN_LIST);

        statusLL = findViewById(R.id.status_ll);
        touchImageView = findViewById(R.id.calendar_img);
        prevBtn = findViewById(R.id.previous);
        // Marks the window secure, which keeps its content out of screenshots and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        monthName = findViewById(R.id.monthname);
        monthName.setOnClickListener(new setCurrentMonth());
        nxtBtn = findViewById(R.id.next);

        /***
         * Holiday layout on calendar activity
         */
        LinearLayout holidayLL = findViewById(R.id.holiday_layout);
        // The holiday item switches to HolidayAct.
        holidayLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MuhuratAct.this, HolidayAct.class);
                startActivity(intent);

            }
        });

        // This is the muhurat screen, so its own item takes the calendar icon and label and opens
        // CalendarAct.
        LinearLayout muhuratLL = findViewById(R.id.muhurat_layout);
        ImageView muhuratImg = findViewById(R.id.muhurat_img);
        muhuratImg.setImageResource(R.drawable.calendar);
        TextView muhuratTxt = findViewById(R.id.muhurat_txt);
        muhuratTxt.setText(R.string.calendar);
        muhuratLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MuhuratAct.this, CalendarAct.class);
                startActivity(intent);
            }
        });

        LinearLayout addNotesLL = findViewById(R.id.add_notes_layout);
        // The add-notes item is hidden, and its listener is empty.
        addNotesLL.setVisibility(View.GONE);
        //set click action for add notes item layout
        addNotesLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Unlike the holiday screen, this one always opens on slot 0 rather than on a slot chosen
        // by the current month.
        pDisplay = 0;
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

        // The banner is built only when Utils.showAdds allows it; adView otherwise stays null for
        // onDestroy.
        if (Utils.showAdds(getApplicationContext()))
            loadBanner();

    }

    //Facebook Banner Adds
    private AdView adView;
    private void loadBanner() {
        // Instantiate an AdView view
        adView = new AdView(this, getString(R.string.muhurat_act_banner), AdSize.BANNER_HEIGHT_50);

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
     * Starts a background fetch for each entry whose REMEDIE_NAME starts with "Muhurat", using the
     * STATUS value. A list file of at most one character counts as missing and shows the
     * retry-with-internet message before closing. A JSONException ends the loop.
     */
    private void getList(String fileName) {
        String str = utils.getStrFromFile(fileName);
        if ( str.length() > 1 ) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    if ( jObj.getString("REMEDIE_NAME").startsWith("Muhurat") ) {
                        final String DESC_URL = jObj.getString("STATUS");

                        utils.getExecutor().execute(new LongThread(Utils.MAIN_ACT_THREAD, DESC_URL, new Handler() {
                            @Override
                            public void handleMessage(Message inputMessage) {
                                // Removing the "Thread Completed " or "Thread Failed " prefix
                                // gives the file name. A failed fetch still continues when a
                                // stored copy exists; otherwise the try-again message closes the
                                // screen.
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
     * Shows statusMsg and closes the activity 5000 ms later through a main-looper Handler; setText
     * runs directly, so callers must be on the UI thread.
     */
    private void showStatusAndDismiss(final String statusMsg){
        final TextView statusTV = findViewById(R.id.status);
        statusTV.setText(statusMsg);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable r = new Runnable() {
            public void run() {
                MuhuratAct.this.finish();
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
        // DESCRIPTION must parse to a slot index from 0 to 5, and Image gives the file name.
        // Stored names, and names equal to "Image" ignoring case, fill their slot at once. The
        // rest are fetched, and the completion handler stores the name and redraws the current
        // slot.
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
                                        if ( imgList.length == 6 ) {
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

        // Draws the current slot right after queuing the downloads; later downloads redraw it when
        // they finish.
        setMonthValue(pDisplay);

    }

    /***
     * Default today date
     * @return todayDatestr
     */
    public String getTodayDate(){
        // Uses the default locale: short weekday, short month name and two-digit day, without a
        // year.
        Date todayDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd");
        String todayDatestr = formatter.format(todayDate);
        return  todayDatestr;
    }

    /**
     * Display Next Month Calendar
     */
    public void showNextMonth() {
        // pDisplay 5 wraps to 0; any lower index moves up by one.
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
        // From slot 0 it wraps to 5; otherwise it steps back by one.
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
         * Tapping the date label always goes back to slot 0.
         */
        public void onClick(View view) {
            pDisplay = 0 ;
            setMonthValue(0);
        }
    }

}
