/*
 * Shows a fixed list of Hindi topic titles and, when one is tapped, opens RiwazDesc with the title
 * under "name" and its list index under "pos". onCreate binds the data array to the ListView
 * through an ArrayAdapter and registers this activity as the click listener. When Utils.showAdds
 * allows it, a banner ad is added; the banner is kept in a field so onDestroy can release it.
 */
package welvirex.ritiriwaz;

import welvirex.Utils;
import welvirex.hindurituals.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class RiwazAct extends Activity implements AdapterView.OnItemClickListener {
    ArrayAdapter<String> adapter;
    ListView listView;
    /**
     * The index sent as "pos" follows this order, so tapping the third entry sends pos 2;
     * reordering or inserting entries changes the index each title is sent with.
     */
    String[] data = { "हिंदू विवाह संस्कार", "हिंदू धर्म में विवाह संस्कार का महत्त्व",
            "हरिद्रालेपन", "द्वार पूजा", "विवाह संस्कार का विशेष कमर्काण्ड", "विशेष व्यवस्था",
            "वर-वरण (तिलक)","परस्पर उपहार","प्रायश्चित होम", "क्रिया और भावना",
            "शिलारोहण","सात फेरे और सात वचन","शादी का प्रथम वचन",
            "शादी का द्वितीय वचन","शादी का तृतीय वचन","शादी का चतुर्थ वचन", "शादी का पंचम वचन","शादी का षष्ठम वचन",
            "शादी का सप्तम वचन", "हृदयंगम", "आसन परिवतर्न","पाद प्रक्षालन","ध्रुव-सूर्य ध्यान",
            "शपथ आश्वासन", "मङ्गलतिलक","विवाह के प्रकार","ब्रह्म विवाह","दैव विवाह","आर्श विवाह", "प्रजापत्य विवाह",
            "गंधर्व विवाह","असुर विवाह","राक्षस विवाह","पैशाच विवाह","कन्यादान","कन्यादान का अर्थ",
            "विवाह के समय इन आवश्यक बातो का रखें ध्यान", "गोदान",
            "मर्यादाकरण", "पाणिग्रहण", "ग्रन्थिबन्धन", "वर की प्रतिज्ञाएँ", "कन्या की प्रतिज्ञाएँ"};
    /**
     * Stays null when ads are not shown, because only loadBanner assigns it.
     */
    private AdView adView;

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.riwaz_act);
        listView = findViewById(R.id.riwaz_listView);
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.riwaz_list, R.id.riwaz_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (Utils.showAdds(getApplicationContext())) loadBanner();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter serves the data array, so this text equals data[position].
        String item = parent.getItemAtPosition(position).toString();
        Intent i = new Intent(getApplicationContext(), RiwazDesc.class);
        Bundle b = new Bundle();
        b.putString("name", item);
        b.putInt("pos", position);
        i.putExtras(b);
        startActivity(i);
    }

    private void loadBanner(){
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout ly = findViewById(R.id.riwaz_act_addView);
        // The banner is attached to its container before loadAd is called.
        ly.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Null-checked because loadBanner may never have run.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
