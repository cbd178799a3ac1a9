/*
 * Shows a fixed list of related apps, built in code, in a vertical RecyclerView, and opens an
 * entry's link with an ACTION_VIEW intent when its row is tapped. onCreate builds the list once
 * with getOtherAppsList. It hands that same list instance to OtherAppsAdapter for display and
 * captures it in the tap callback, so a row position indexes the same entry on both sides. A
 * banner ad is added to the layout only when Utils.showAdds returns true, and onDestroy releases
 * the banner if it was created.
 */
package welvirex.hindurituals;

import welvirex.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class OtherApps extends Activity {

    /**
     * Plain holder for one listed app. It holds the display name, the description, the name of a
     * drawable resource (a name, not an id) that the adapter resolves when binding, and the link
     * opened on tap. It is an inner, non-static class, so instances are created from within an
     * OtherApps instance, as getOtherAppsList does.
     */
    class OtherAppDetails{
        private String appName;
        private String appDesc;
        private String img;
        private String appLink;

        public String getAppDesc() {
            return appDesc;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }
    }

    private RecyclerView recyclerView;
    private OtherAppsAdapter mAdapter;
    /**
     * Stays null unless loadBanner ran; onDestroy relies on that null check.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added; doing so throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.other_apps);

        recyclerView = findViewById(R.id.main_view);

        // Final so the anonymous listener below can read it. The adapter receives this same
        // instance, so a tapped position maps to the entry shown in that row.
        final ArrayList<OtherAppDetails> list = getOtherAppsList();

        mAdapter = new OtherAppsAdapter(list,OtherApps.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        // Tap handling is delegated to RecyclerTouchListener with this ClickListener. onClick uses
        // the position it receives as an index into list, so that position must be a valid index.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                recyclerView,new ClickListener(){

            @Override
            public void onClick(View view, int position) {
                Intent bI = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate the text. The link opens in whichever installed app
                // handles VIEW for it, and if none does, startActivity throws
                // ActivityNotFoundException.
                bI.setData(Uri.parse(list.get(position).getAppLink()));
                startActivity(bI);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The banner exists only when Utils.showAdds returns true; otherwise adView stays null.
        if(Utils.showAdds(getApplicationContext()))
            loadBanner();
    }

    /**
     * Callback contract for row taps and long presses; each call gets the touched view and the row
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Builds a new list on each call, in display order, so the first entry added becomes row 0.
     * Every entry needs a fresh OtherAppDetails; adding obj again without reassigning it would
     * make several rows share one object. Each img value must match a drawable resource name in
     * this package, because OtherAppsAdapter looks images up by name.
     */
    private ArrayList<OtherAppDetails> getOtherAppsList(){
        ArrayList<OtherAppDetails> list = new ArrayList<OtherAppDetails>();
        OtherAppDetails obj = new OtherAppDetails();
        obj.setAppName("English Stories");
        obj.setAppDesc("The best collection of Stories only for those who are fond of reading and looking out for knowledge.");
        obj.setImg("stories");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.englishstories");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Beauty Tips");
        obj.setAppDesc("Best and effective Beauty tips to enhance your body and beauty.");
        obj.setImg("beauty_tips");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.beautytips");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("QUOTES");
        obj.setAppDesc("QUOTES is an app that provides large collection of QUOTES for different categories.");
        obj.setImg("quotes");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.quotes");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Motivational Stories");
        obj.setAppDesc("Stories Which Motivates, Inspires and gives you Positivity.");
        obj.setImg("motivational_stories");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.motivationalstories");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Easy Weight Loss Tips and Tricks");
        obj.setAppDesc("Weight Loss Tips and techniques to loose weight easily. Using this any one loose weight very easily.");
        obj.setImg("weightloss");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.weightloss");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Device Details");
        obj.setAppDesc("Details of Device, Build, CPU, Battery & Memory of your Phone or Tablet.");
        obj.setImg("device_details");
        obj.setAppLink("https://play.google.com/store/apps/details?id=devicedetails.am.com.devicedetails");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Sainik Schools");
        obj.setAppDesc("A descriptive app for all the SAINIK SCHOOLS in India.");
        obj.setImg("sainik_schools");
        obj.setAppLink("https://play.google.com/store/apps/details?id=com.welvirex.sainikschools");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("The Great Indians");
        obj.setAppDesc("Important Information, Achievements, Awards, Biography of Great Indians.");
        obj.setImg("the_great_indians");
        obj.setAppLink("https://play.google.com/store/apps/details?id=com.amd.thegreatindians");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Guide for Game Of Thrones");
        obj.setAppDesc("Guide for Game Of Thrones is a complete reading Guide, to your favorite show Game Of Thrones.");
        obj.setImg("guide_for_got");
        obj.setAppLink("https://play.google.com/store/apps/details?id=com.amdeveloer.gotguide");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Neck Designs");
        obj.setAppDesc("Latest Trendy and Cool Neck and Collar Design for Ladies and Girls.");
        obj.setImg("neck_designs");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.designs");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Latest Beautiful Mehndi Designs");
        obj.setAppDesc("All the latest, cool, trendy Mehndi Designs at single place.");
        obj.setImg("mehndidesigns");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.designs.menhdi");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Famous Temples of India");
        obj.setAppDesc("We provide information about various indian temples, their pictures and architecture and many more details.");
        obj.setImg("temples");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.temples");
        list.add(obj);

        obj = new OtherAppDetails();
        obj.setAppName("Love messages for Her");
        obj.setAppDesc("Spice up your Love Life or Relationship with Beautiful Romantic Love Quotes.");
        obj.setImg("love_messages");
        obj.setAppLink("https://play.google.com/store/apps/details?id=welvirex.lovemessages");
        list.add(obj);

        return list;
    }

    @Override
    public void onBackPressed() {
        Utils.showAdds(getApplicationContext());
        super.onBackPressed();
    }

    /**
     * Called only from onCreate after setContentView, since findViewById needs the inflated
     * other_apps layout to find the container.
     */
    private void loadBanner() {
        adView = new AdView(this, "OTHER_APPS_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.other_apps_addView);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null when Utils.showAdds returned false, so destroy runs only on a banner that
        // was actually created.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
